/*
 * Requests a new interstitial for the player screen whenever the current one is closed, so another
 * one is loading.
 */
package gl.app.videocrop;

import com.google.android.gms.ads.AdListener;

class VideoViewAdListener extends AdListener {
    final VideoViewActivity activity;

    VideoViewAdListener(VideoViewActivity videoViewActivity) {
        this.activity = videoViewActivity;
    }

    public final void onAdClosed() {
        super.onAdClosed();
        this.activity.loadInterstitial();
    }
}
