/*
 * Third splash step: fills the last dot and queues the finishing runnable 500 ms later, so the
 * dots appear 500 ms apart.
 */
package gl.app.videocrop;

class SplashAnimStep3 implements Runnable {
    final SplashActivity activity;

    SplashAnimStep3(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public void run() {
        this.activity.handler.removeCallbacks(this.activity.thirdStepRunnable);
        this.activity.thirdDot.setImageResource(R.drawable.dot);
        this.activity.handler.postDelayed(this.activity.finishRunnable, 500);
    }
}
