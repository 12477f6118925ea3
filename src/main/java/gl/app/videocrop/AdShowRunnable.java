/*
 * Shows the video view screen's interstitial ad when this runs, first cancelling other queued
 * posts of it; an ad that has not loaded is skipped.
 */
package gl.app.videocrop;

class AdShowRunnable implements Runnable {
    final VideoViewActivity activity;

    AdShowRunnable(VideoViewActivity videoViewActivity) {
        this.activity = videoViewActivity;
    }

    public void run() {
        this.activity.handler.removeCallbacks(this.activity.adShowRunnable);
        if (this.activity.interstitialAd.isLoaded()) {
            this.activity.interstitialAd.show();
        }
    }
}
