/*
 * Ends the splash chain: cancels its own queued copy, closes the splash screen and opens the home
 * screen from the application context.
 */
package gl.app.videocrop;

import android.content.Intent;

class SplashFinishRunnable implements Runnable {
    final SplashActivity activity;

    SplashFinishRunnable(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public void run() {
        this.activity.handler.removeCallbacks(this.activity.finishRunnable);
        this.activity.finish();
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), HomeScreen.class));
    }
}
