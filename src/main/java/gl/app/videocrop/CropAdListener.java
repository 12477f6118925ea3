/*
 * Loads a fresh ad on the crop screen each time the shown interstitial is closed, so another is
 * ready.
 */
package gl.app.videocrop;

import com.google.android.gms.ads.AdListener;

class CropAdListener extends AdListener {
    final VideoCropActivity activity;

    CropAdListener(VideoCropActivity videoCropActivity) {
        this.activity = videoCropActivity;
    }

    public final void onAdClosed() {
        super.onAdClosed();
        this.activity.loadAd();
    }
}
