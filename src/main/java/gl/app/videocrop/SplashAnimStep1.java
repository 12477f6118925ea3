/*
 * First step of the splash dot animation: fills the first dot, then queues step two on the same
 * handler 500 ms later.
 */
package gl.app.videocrop;

class SplashAnimStep1 implements Runnable {
    final SplashActivity activity;

    SplashAnimStep1(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public void run() {
        this.activity.handler.removeCallbacks(this.activity.firstStepRunnable);
        this.activity.firstDot.setImageResource(R.drawable.dot);
        this.activity.handler.postDelayed(this.activity.secondStepRunnable, 500);
    }
}
