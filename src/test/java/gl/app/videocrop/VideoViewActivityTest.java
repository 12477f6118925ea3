/*
 * Tests the viewer for saved crops: toggling playback, keeping the seek bar in sync, rewinding at
 * the end, sharing, deleting after confirmation and going back. open writes a small real file
 * under the Video Crop folder, starts the viewer on its path and fires the prepared listener with
 * a 5 s player, so each test begins with a ready video. The fields hold that file, the activity
 * and the player for the checks.
 */
package gl.app.videocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {
    private File video;
    private VideoViewActivity viewer;
    private MediaPlayer player;

    /** Opens a saved video and has the player report it prepared, 5 s long. */
    private void open() throws Exception {
        video = new File(Environment.getExternalStorageDirectory(), "Video Crop/saved.mp4");
        video.getParentFile().mkdirs();
        // Real bytes make the shared content URI readable, and the share test reads back the first
        // byte, 'v'.
        Files.write(video.toPath(), "video".getBytes());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("videopath", video.getPath());
        viewer = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        player = new MediaPlayer();
        player.setDataSource(video.getPath());
        player.prepare();
        // The listener sets the duration label and the seek bar's maximum from this player.
        shadowOf(viewer.videoView).getOnPreparedListener().onPrepared(player);
    }

    private String startedScreen() {
        return shadowOf(viewer).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void playsTogglesOnTapSeeksAndRewindsAtTheEnd() throws Exception {
        open();
        assertEquals("00:00:05", viewer.durationLabel.getText().toString());
        assertEquals(5000, viewer.seekBar.getMax());
        viewer.playContent.performClick();
        assertTrue(viewer.videoView.isPlaying());
        // The play overlay hides while the video plays and comes back on pause.
        assertEquals(View.GONE, viewer.playButton.getVisibility());
        viewer.videoView.seekTo(2000);
        // The seek bar follows playback through updates on the main looper, so 100 ms of idle time
        // lets it catch up to 2000.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(2000, viewer.seekBar.getProgress());
        viewer.playContent.performClick();
        assertFalse(viewer.videoView.isPlaying());
        assertEquals(View.VISIBLE, viewer.playButton.getVisibility());

        // Only a change made by the user seeks the video and updates the current-time label, so
        // the call with false leaves the position at 3000.
        viewer.onProgressChanged(viewer.seekBar, 3000, true);
        assertEquals(3000, viewer.videoView.getCurrentPosition());
        assertEquals("00:00:03", viewer.currentTimeLabel.getText().toString());
        viewer.onProgressChanged(viewer.seekBar, 4000, false);
        assertEquals(3000, viewer.videoView.getCurrentPosition());

        // At completion the viewer rewinds to 100 ms rather than 0, in both the bar and the video.
        shadowOf(viewer.videoView).getOnCompletionListener().onCompletion(player);
        assertEquals(100, viewer.seekBar.getProgress());
        assertEquals(100, viewer.videoView.getCurrentPosition());
    }

    @Test
    public void shareSendsTheFileThroughAChooser() throws Exception {
        open();
        viewer.shareButton.performClick();
        // The share intent is wrapped in a chooser, so the ACTION_SEND intent is read from
        // EXTRA_INTENT.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Opening the stream through the resolver shows that the URI leads to the file written in
        // open.
        assertEquals('v', viewer.getContentResolver().openInputStream(stream).read());
    }

    @Test
    public void deleteAsksFirstCancelKeepsAndOkDeletesAndGoesHome() throws Exception {
        open();
        viewer.deleteButton.performClick();
        // Dialog 1 is the delete confirmation; cancel dismisses it and keeps the file.
        shadowOf(viewer).getDialogById(1).findViewById(R.id.btnCancle).performClick();
        assertNull(shadowOf(viewer).getDialogById(1));
        assertTrue(video.exists());

        // Deleting also removes the media store row, so a provider is registered to take that
        // call.
        Robolectric.buildContentProvider(VideoListsTest.DeviceVideos.class).create(MediaStore.AUTHORITY);
        viewer.deleteButton.performClick();
        shadowOf(viewer).getDialogById(1).findViewById(R.id.btnOk).performClick();
        assertFalse(video.exists());
        ShadowContentResolver.DeleteStatement entry = shadowOf(viewer.getContentResolver()).getDeleteStatements().get(0);
        // The media store delete selects the row by the file's path, passed as its first argument.
        assertEquals(video.getPath(), entry.getSelectionArgs()[0]);
        assertEquals(HomeScreen.class.getName(), startedScreen());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void backGoesHome() throws Exception {
        open();
        viewer.backButton.performClick();
        assertEquals(HomeScreen.class.getName(), startedScreen());
        assertTrue(viewer.isFinishing());
    }
}
