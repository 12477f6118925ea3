/*
 * Drives the home screen under Robolectric through its drawer, floating menu, store buttons and
 * drawer rows, and checks each click by the intent or toast it leaves behind. Each test gets a
 * fresh activity that has been set up. The helpers step the drawer animation, read the next
 * started intent, and make store links resolve only to a web browser so that the fallback path
 * runs. A back press on a closed drawer ends the process, so that step runs inside ExitGuard.
 */
package gl.app.videocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity, already
     * through create, start and resume.
     */
    private final HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();

    /** Runs the drawer's animation, which Robolectric only steps through computeScroll. */
    private void settle() {
        // 60 frames of 16 ms is about one second of animation, which is enough for the drawer to
        // finish opening or closing before isDrawerOpen is read.
        for (int frame = 0; frame < 60; frame++) {
            home.drawerLayout.computeScroll();
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    private Intent nextStarted() {
        return shadowOf(home).getNextStartedActivity();
    }

    /** Only a browser answers web links, as on a device with no store app. */
    private void withoutStoreApp(String webPage) {
        // With activity checking on, starting an intent that no registered activity answers fails
        // instead of being recorded. A market link therefore goes unresolved, while the web page
        // given here resolves to the fake browser.
        shadowOf(home.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(webPage)), browser);
    }

    @Test
    public void menuOpensTheDrawerAndBackClosesItThenEndsTheApp() {
        home.menuButton.performClick();
        settle();
        assertTrue(home.drawerLayout.isDrawerOpen(Gravity.START));
        home.onBackPressed();
        settle();
        assertFalse(home.drawerLayout.isDrawerOpen(Gravity.START));
        // The drawer is already closed, so this back press takes the path that calls System.exit.
        ExitGuard.expectExit(home::onBackPressed);
    }

    @Test
    public void floatingMenuOpensTheVideoListsAndLeavesHome() {
        home.findViewById(R.id.btnSelectVideo).performClick();
        assertEquals(SelectVideoActivity.class.getName(), nextStarted().getComponent().getClassName());
        home.findViewById(R.id.btnmycreation).performClick();
        assertEquals(MyCreationVideo.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void storeButtonsOpenTheirAppsStorePage() {
        // The two arrays pair up by index: button i must open the store page for package apps[i].
        int[] buttons = {R.id.pfae, R.id.dsr, R.id.vtom, R.id.vtoc};
        String[] apps = {"gl.app.photoeditorfilterandeffects", "gl.app.dslr", "com.app.videotomp3", "gl.app.videocutter"};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals("market://details?id=" + apps[i], nextStarted().getDataString());
        }
    }

    @Test
    public void withNoStoreAppTheStoreButtonOpensTheWebPage() {
        String page = "https://play.google.com/store/apps/details?id=gl.app.videocutter&hl=en";
        withoutStoreApp(page);
        home.videoCutterButton.performClick();
        assertEquals(page, nextStarted().getDataString());
    }

    @Test
    public void drawerRowsRateMoreShareAndShowTheSavePath() {
        home.findViewById(R.id.llRate).performClick();
        assertEquals("market://details?id=gl.app.videocrop", nextStarted().getDataString());
        home.findViewById(R.id.llSHARE).performClick();
        // Share goes through a chooser, and its wrapped ACTION_SEND intent sits in EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=gl.app.videocrop&hl=en"));
        home.findViewById(R.id.llSavePathInfo).performClick();
        // The save-path row only shows a toast, and its text is the folder under external storage.
        assertEquals(Environment.getExternalStorageDirectory() + "/Video Crop", ShadowToast.getTextOfLatestToast());

        // The More row's web fallback is checked last, because withoutStoreApp turns on activity
        // checking and would stop the market links resolved above.
        String page = "https://play.google.com/store/apps/developer?id=Example Developer&hl=en";
        withoutStoreApp(page);
        home.findViewById(R.id.llMore).performClick();
        assertEquals(page, nextStarted().getDataString());
    }
}
