/*
 * Exercises the crop screen end to end: reading a video's size and rotation from metadata, sizing
 * the crop frame on a 320 dp wide screen, moving the slice handles and the playback limits,
 * locking and dragging the frame, mapping it to video pixels, and saving. Each test builds the
 * activity from an intent carrying the input path, after registering fake metadata for that path.
 * Most tests then fire the video view's prepared listener by hand so that state depending on the
 * duration gets set. Saving runs the async task inline through an overridden executor, and one
 * test runs the ffmpeg and ffprobe binaries on the host to make and check a real clip.
 */
package gl.app.videocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import gl.app.videocrop.customview.VideoSliceSeekBar;
import gl.app.videocrop.util.VideoCropConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

/**
 * The 320 dp width fixes the frame at 320 px wide for landscape clips, which the expected sizes
 * below rely on. The shadow replaces the system media scanner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h800dp", shadows = VideoCropActivityTest.DeviceMediaScanner.class)
public class VideoCropActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The device's media scanner: it reports each file as scanned. */
    @Implements(MediaScannerConnection.class)
    public static class DeviceMediaScanner {
        /**
         * Calls back synchronously with a null URI for every path, so whatever the activity does
         * after a scan completes runs inside the save step itself.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                callback.onScanCompleted(path, null);
            }
        }
    }

    /**
     * Metadata must be registered before setup, because the activity reads width, height and
     * rotation while it is being created. The values are passed as strings, the form the retriever
     * returns.
     */
    private static VideoCropActivity open(String path, int width, int height, int rotation) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "" + rotation);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCropActivity.class)
                .putExtra("inputFileName", path).putExtra("albumId", "7");
        return Robolectric.buildActivity(VideoCropActivity.class, intent).setup().get();
    }

    /** Opens a 640x360 video and has the player report it prepared with the given length. */
    private static VideoCropActivity prepared(String path, int durationMs) throws IOException {
        VideoCropActivity activity = open(path, 640, 360, 0);
        // The shadow player needs media info to prepare; the 0 is the preparation delay, so
        // prepare returns at once with the given duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        // The activity's own listener is called with this separate player, and that is how the
        // slice range and the labels get the clip length.
        shadowOf(activity.videoView).getOnPreparedListener().onPrepared(player);
        return activity;
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // A down, one move and an up make the shortest drag; all three share event time 0, so
        // nothing here depends on timing.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static int background(View view) {
        // Compares drawables by resource id, which is how the play and pause icons are told apart.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static String savedPath(String name) {
        return Environment.getExternalStorageDirectory() + "/Video Crop/" + name;
    }

    @Test
    public void loadSizesTheFrameAndThePreparedClipFillsTheSlice() throws IOException {
        VideoCropActivity activity = prepared("/videos/clip.mp4", 5000);
        // A 640x360 video fitted to the 320 px width gives a frame of 320 by 360 * 320 / 640 =
        // 180.
        assertEquals(320, activity.cropView.getWidth());
        assertEquals(180, activity.cropView.getHeight());
        assertEquals(0, activity.sliceSeekBar.getLeftProgress());
        assertEquals(5000, activity.sliceSeekBar.getRightProgress());
        // The labels use formatTime's padded two-digit hour form, so 5000 ms reads 00:00:05.
        assertEquals("00:00:00", activity.leftSeekLabel.getText().toString());
        assertEquals("00:00:05", activity.rightSeekLabel.getText().toString());
    }

    @Test
    public void aRotatedVideoGetsAnUprightFrame() {
        VideoCropActivity large = open("/videos/large.mp4", 640, 360, 90);
        // A 90 degree rotation shows 640x360 as 360x640; capped at 320 px tall, that is 360 * 320
        // / 640 = 180 px wide.
        assertEquals(180, large.cropView.getWidth());
        assertEquals(320, large.cropView.getHeight());
        VideoCropActivity small = open("/videos/small.mp4", 300, 200, 270);
        // 300x200 at 270 degrees shows as 200x300, so the frame is 320 tall and 200 * 320 / 300 =
        // 213.3, truncated to 213, wide.
        assertEquals(213, small.cropView.getWidth());
        assertEquals(320, small.cropView.getHeight());
        VideoCropActivity smallTall = open("/videos/tall.mp4", 200, 300, 90);
        // 200x300 at 90 degrees shows as 300x200, a landscape shape, so the frame is 320 wide and
        // 213 tall.
        assertEquals(320, smallTall.cropView.getWidth());
        assertEquals(213, smallTall.cropView.getHeight());
    }

    @Test
    public void handlesMoveTheSliceAndPlayStopsAtTheRightHandle() throws IOException {
        VideoCropActivity activity = prepared("/videos/clip.mp4", 10000);
        VideoSliceSeekBar bar = activity.sliceSeekBar;
        // The left handle starts near x = 10 and the right near x = 310. These drags move each one
        // 60 px inward, and the range check expects them to land near 2000 and 8000 ms of the 10 s
        // clip, within 100 ms.
        drag(bar, 10, 16, 70, 16);
        drag(bar, 310, 16, 250, 16);
        long left = bar.getLeftProgress(), right = bar.getRightProgress();
        assertTrue(left > 1900 && left < 2100 && right > 7900 && right < 8100);
        // Moving a handle also updates its label and the crop session's start or end time.
        assertEquals(VideoCropActivity.formatTime(left, true), activity.leftSeekLabel.getText().toString());
        assertEquals(left, activity.cropSession.getStartTime());
        assertEquals(right, activity.cropSession.getEndTime());

        activity.playButton.performClick();
        assertTrue(activity.videoView.isPlaying());
        // Play starts from the left handle, not from 0.
        assertEquals(left, activity.videoView.getCurrentPosition());
        assertEquals(R.drawable.pause, background(activity.playButton));
        // While the video plays, dragging the left handle back leaves it where it was.
        drag(bar, 70, 16, 10, 16);
        assertEquals(left, bar.getLeftProgress());

        activity.videoView.seekTo((int) right);
        // The stop at the right handle happens on the main looper, not during the seek itself, so
        // 50 ms of looper time is let run before the paused state, the flag and the icon are
        // checked.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertFalse(activity.videoView.isPlaying());
        assertFalse(activity.playing);
        assertEquals(R.drawable.play, background(activity.playButton));

        // From a stopped state, two clicks play and then pause, which leaves the play icon
        // showing.
        activity.playButton.performClick();
        activity.playButton.performClick();
        assertFalse(activity.videoView.isPlaying());
        assertEquals(R.drawable.play, background(activity.playButton));
    }

    @Test
    public void theSliceBarKeepsItsHandlesInOrderAndInRange() throws IOException {
        VideoSliceSeekBar bar = prepared("/videos/clip.mp4", 10000).sliceSeekBar;
        // Dragging the right handle past the bar's end clamps it to the clip length.
        drag(bar, 310, 16, 500, 16);
        assertEquals(10000, bar.getRightProgress());
        drag(bar, 310, 16, 100, 16);
        // With the right handle moved to x = 100, dragging the left handle to x = 200 stops it at
        // the right one, so the two meet instead of crossing.
        drag(bar, 10, 16, 200, 16);
        assertEquals(bar.getRightProgress(), bar.getLeftProgress());
        // Dragging the left handle past the bar's start clamps it to 0.
        drag(bar, 10, 16, -50, 16);
        assertEquals(0, bar.getLeftProgress());
    }

    @Test
    public void ratioButtonsLockTheFrameAndDragsMoveAndResizeIt() throws IOException {
        VideoCropActivity activity = prepared("/videos/clip.mp4", 5000);
        CropImageView frame = activity.cropView;
        // The square ratio on the 320x180 frame gives the largest square, 180 on a side, centred
        // so its left edge is at (320 - 180) / 2 = 70.
        activity.btnSquare.performClick();
        assertEquals(70, frame.cropLeft, 0.5);
        assertEquals(180, frame.cropRight - frame.cropLeft, 0.5);
        assertEquals(180, frame.cropBottom - frame.cropTop, 0.5);

        // The drag grabs the bottom-right corner at (250, 180) and moves it by (-50, -50), which
        // shrinks the square to 130 while keeping it square.
        drag(frame, 250, 180, 200, 130);
        assertEquals(130, frame.cropRight - frame.cropLeft, 0.5);
        assertEquals(130, frame.cropBottom - frame.cropTop, 0.5);
        // A drag that starts inside the frame moves it whole. A 270 px move would overshoot, so
        // the frame stops at the right edge 320, with its left at 320 - 130 = 190.
        drag(frame, 130, 60, 400, 60);
        assertEquals(320, frame.cropRight, 0.5);
        assertEquals(190, frame.cropLeft, 0.5);

        // This ratio fills the whole 320x180 frame.
        activity.btnRatio8.performClick();
        assertEquals(320, frame.cropRight - frame.cropLeft, 0.5);
        assertEquals(180, frame.cropBottom - frame.cropTop, 0.5);

        // Original leaves the aspect free, so pulling the right edge in by 40 px changes only the
        // width, and the height stays 180.
        activity.btnOriginal.performClick();
        drag(frame, 320, 90, 280, 90);
        assertEquals(280, frame.cropRight, 0.5);
        assertEquals(180, frame.cropBottom - frame.cropTop, 0.5);
    }

    @Test
    public void saveCropsTheSliceWithFfmpegAndOpensTheViewer() throws Exception {
        // ffmpeg generates a 4 s, 640x360 test pattern in an MP4 container under a .3gp name, so
        // the saved output must be named clip.mp4.
        File clip = new File(folder.getRoot(), "clip.3gp");
        Process maker = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=640x360:rate=10",
                "-t", "4", "-pix_fmt", "yuv420p", "-f", "mp4", clip.getPath()).inheritIO().start();
        assertEquals(0, maker.waitFor());
        final VideoCropActivity activity = prepared(clip.getPath(), 4000);
        activity.sliceSeekBar.setLeftProgress(1000);
        activity.sliceSeekBar.setRightProgress(3000);
        activity.btnSquare.performClick();
        // Background work runs inline on the calling thread, but the results posted back still
        // wait on the main looper, hence the idle below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        activity.saveButton.performClick();
        // The progress dialog is shown as soon as save is clicked, before any work runs.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ShadowLooper.idleMainLooper();
        // Dialog 1 must be gone once the crop has finished.
        assertNull(shadowOf(activity).getDialogById(1));
        assertEquals("Created", ShadowToast.getTextOfLatestToast());
        String saved = savedPath("clip.mp4");
        // After a short delay the activity starts the viewer and then calls System.exit. The guard
        // stops the exit so the test can inspect the started intent.
        ExitGuard.expectExit(() -> ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS));
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(saved, viewer.getStringExtra("videopath"));

        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height:format=duration", "-of", "default=noprint_wrappers=1", saved).start();
        String info = new Scanner(probe.getInputStream()).useDelimiter("\\A").next();
        // The 180 px square on a 320 px frame of a 640 px video scales by 2, so the output is
        // 360x360.
        assertTrue(info, info.contains("width=360\nheight=360\n"));
        double seconds = Double.parseDouble(info.replaceAll("(?s).*duration=([0-9.]+).*", "$1"));
        // The slice from 1000 to 3000 ms should give a 2 s file; 0.2 s of slack allows for frame
        // rounding.
        assertEquals(2.0, seconds, 0.2);
    }

    @Test
    public void aFailedCropIsReportedAndOpensNothing() throws IOException {
        // No file exists at this path, so the crop fails.
        VideoCropActivity activity = prepared("/videos/missing.mp4", 4000);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.saveButton.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getDialogById(1));
        assertEquals("Error in creating video", ShadowToast.getTextOfLatestToast());
        // A failed crop also leaves no slice-playback callback pending.
        assertFalse(activity.sliceHandler.hasCallbacks(activity.sliceRunnable));
    }

    @Test
    public void anEmptySliceSavesNothingButTheOutputNameFollowsTheInput() throws IOException {
        VideoCropActivity activity = prepared("/videos/clip.3gp", 5000);
        // A right progress of 0 makes the slice empty, so save shows no dialog, yet the output
        // path is still set.
        activity.sliceSeekBar.setRightProgress(0);
        activity.saveButton.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        // A .3gp input is saved as .mp4, while an .avi input keeps its extension.
        assertEquals(savedPath("clip.mp4"), VideoCropConfig.outputFilePath);
        open("/videos/clip.avi", 640, 360, 0).saveButton.performClick();
        assertEquals(savedPath("clip.avi"), VideoCropConfig.outputFilePath);
    }

    @Test
    public void theNameDialogCountsPromptsSavesAndCancels() throws IOException {
        VideoCropActivity activity = prepared("/videos/clip.mov", 5000);
        // Drops the task without running it, so only the dialog's own effects are checked.
        ShadowPausedAsyncTask.overrideExecutor(command -> { });
        activity.showDialog(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.edtInput);
        name.setText("holiday");
        // The counter shows the typed length, padded to two digits, over a limit of 30; "holiday"
        // gives 07/30.
        assertEquals("07/30", ((android.widget.TextView) dialog.findViewById(R.id.txtCharCount)).getText().toString());

        name.setText("");
        dialog.findViewById(R.id.btnOk).performClick();
        // An empty name keeps the dialog open and puts the prompt into the hint, coloured opaque
        // red.
        assertEquals("Plase enter the project name", name.getHint().toString());
        assertEquals(0xFFFF0000, name.getHintTextColors().getDefaultColor());

        name.setText("holiday");
        dialog.findViewById(R.id.btnOk).performClick();
        // The typed name replaces the input's base name, and the same extension rule applies.
        assertEquals(savedPath("holiday.mp4"), VideoCropConfig.outputFilePath);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        prepared("/videos/clip.avi", 5000).showDialog(2);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtInput)).setText("party");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals(savedPath("party.avi"), VideoCropConfig.outputFilePath);

        activity.showDialog(2);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnCancle).performClick();
        assertNull(shadowOf(activity).getDialogById(2));
        // Cancel dismisses dialog 2 and clears the pending-crop flag.
        assertFalse(activity.cropPending);
    }

    @Test
    public void backPausesAndReturnsToTheVideoList() throws IOException {
        VideoCropActivity activity = prepared("/videos/clip.mp4", 5000);
        activity.playButton.performClick();
        activity.onBackPressed();
        assertFalse(activity.videoView.isPlaying());
        assertEquals(R.drawable.play, background(activity.playButton));
        // Back first pauses the video, then returns to the video list and finishes.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectVideoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void formatTimeGivesHoursMinutesAndSeconds() {
        // 3725000 ms is 1 h 2 min 5 s; the flag pads the hour to two digits.
        assertEquals("01:02:05", VideoCropActivity.formatTime(3725000, true));
        assertEquals("1:02:05", VideoCropActivity.formatTime(3725000, false));
        // 360000000 ms is 100 h, and the hour field widens rather than wrapping.
        assertEquals("100:00:00", VideoCropActivity.formatTime(360000000, true));
    }

    @Test
    public void theFrameMapsToVideoPixelsForEachRotation() throws IOException {
        VideoCropActivity flat = prepared("/videos/flat.mp4", 5000);
        setFrame(flat.cropView, 10, 20, 110, 170);
        flat.computeCropRect();
        // A 640x360 video in a 320x180 frame scales by 2, so the frame 10,20,110,170 becomes
        // 20,40,220,340.
        assertEquals("20 40 220 340", flat.tempLeft + " " + flat.tempTop + " " + flat.tempRight + " " + flat.tempBottom);

        // stored 360x640, shown turned as 640x360 in a 320x180 frame
        for (int rotation : new int[] {90, 270}) {
            // A stored 360x640 video with either rotation shows as the same 640x360, so the
            // display-space rect matches the flat case.
            VideoCropActivity turned = open("/videos/turned" + rotation + ".mp4", 360, 640, rotation);
            setFrame(turned.cropView, 10, 20, 110, 170);
            turned.computeCropRect();
            assertEquals("20 40 220 340",
                    turned.tempLeft + " " + turned.tempTop + " " + turned.tempRight + " " + turned.tempBottom);
            new SaveVideoTask(turned).cropVideo();
            // cropVideo turns the display rect into stored-pixel offsets. At 90 degrees x is the
            // top, 40, and y is 640 - 220 = 420; at 270 degrees x is 360 - 340 = 20 and y is the
            // left, 20.
            assertEquals(rotation == 90 ? "40 420" : "20 20", turned.cropX + " " + turned.cropY);
        }
    }

    /**
     * Writes the frame's crop fields directly, bypassing touch handling.
     */
    private static void setFrame(CropImageView frame, float left, float top, float right, float bottom) {
        frame.cropLeft = left;
        frame.cropTop = top;
        frame.cropRight = right;
        frame.cropBottom = bottom;
    }
}
