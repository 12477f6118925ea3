/*
 * Checks the splash timing: each of the three dot images gets its drawable 500 ms after the one
 * before. Only a further 500 ms later does the home screen start and the splash finish.
 */
package gl.app.videocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void fillsTheDotsHalfASecondApartThenOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView[] dots = {splash.firstDot, splash.secondDot, splash.thirdDot};
        for (int step = 0; step < 3; step++) {
            // Before its slot a dot has no drawable at all, so a dot filled early fails here.
            assertNull(dots[step].getDrawable());
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            assertEquals(R.drawable.dot, shadowOf(dots[step].getDrawable()).getCreatedFromResId());
        }
        // After 1.5 s nothing has started yet, because the launch only comes at 2 s.
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
