/*
 * Requests a new interstitial for the video picker screen whenever the current one is closed,
 * keeping one loading.
 */
package gl.app.videocrop;

import com.google.android.gms.ads.AdListener;

class SelectVideoAdListener extends AdListener {
    final SelectVideoActivity activity;

    SelectVideoAdListener(SelectVideoActivity selectVideoActivity) {
        this.activity = selectVideoActivity;
    }

    public final void onAdClosed() {
        super.onAdClosed();
        this.activity.loadInterstitial();
    }
}
