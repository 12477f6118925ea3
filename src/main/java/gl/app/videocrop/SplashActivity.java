/*
 * Binds the three dot views, then posts the first animation step on the handler; each runnable is
 * built with this activity.
 */
package gl.app.videocrop;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

/**
 * The launcher: fills its three dots 500 ms apart, then opens HomeScreen.
 */
public class SplashActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Created while the activity is constructed, so it uses that thread's looper, the main one,
     * and the steps run on the UI thread.
     */
    Handler handler = new Handler();
    Runnable firstStepRunnable = new SplashAnimStep1(SplashActivity.this);
    Runnable secondStepRunnable = new SplashAnimStep2(SplashActivity.this);
    Runnable thirdStepRunnable = new SplashAnimStep3(SplashActivity.this);
    Runnable finishRunnable = new SplashFinishRunnable(SplashActivity.this);
    /**
     * Assigned in onCreate before the first step is posted, so they are set by the time any step
     * runs.
     */
    ImageView firstDot, secondDot, thirdDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        firstDot = (ImageView) findViewById(R.id.firstDot);
        secondDot = (ImageView) findViewById(R.id.secondDot);
        thirdDot = (ImageView) findViewById(R.id.thirdDot);
        // Posted only after setContentView and the lookups, so the views exist when the step runs
        // 500 ms later.
        handler.postDelayed(firstStepRunnable, 500);
    }
}
