/*
 * Requests a new interstitial for the saved videos screen whenever the current one is closed, so
 * the next one is loading.
 */
package gl.app.videocrop;

import com.google.android.gms.ads.AdListener;

class MyCreationVideoAdListener extends AdListener {
    final MyCreationVideo activity;

    MyCreationVideoAdListener(MyCreationVideo myCreationVideo) {
        this.activity = myCreationVideo;
    }

    public final void onAdClosed() {
        super.onAdClosed();
        this.activity.loadInterstitial();
    }
}
