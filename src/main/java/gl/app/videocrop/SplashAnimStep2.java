/*
 * Second splash step: cancels any queued copy of itself, fills the second dot and queues the third
 * step 500 ms later.
 */
package gl.app.videocrop;

class SplashAnimStep2 implements Runnable {
    final SplashActivity activity;

    SplashAnimStep2(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public void run() {
        this.activity.handler.removeCallbacks(this.activity.secondStepRunnable);
        this.activity.secondDot.setImageResource(R.drawable.dot);
        this.activity.handler.postDelayed(this.activity.thirdStepRunnable, 500);
    }
}
