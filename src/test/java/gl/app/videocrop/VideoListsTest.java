/*
 * Checks the two list screens. The video picker reads its rows from a content provider registered
 * under the media store authority, and the saved-videos screen lists files in the Video Crop
 * folder. A tap must start the next screen with the chosen path in its extras, and back must
 * return home. The picker test also follows the chosen clip into the crop screen to check the
 * frame's shape and its touch handling inside a scrolling layout.
 */
package gl.app.videocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {

    /** The device's media store, holding two videos. */
    public static class DeviceVideos extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same two rows, whatever the selection. Each row is laid out as
            // a path followed by an id, so the picker's projection must ask for those two columns
            // in that order.
            MatrixCursor videos = new MatrixCursor(projection);
            videos.addRow(new Object[] {"/sdcard/DCIM/first.mp4", 11L});
            videos.addRow(new Object[] {"/sdcard/Movies/second.mp4", 22L});
            return videos;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static ListView list(Activity screen) {
        return (ListView) screen.findViewById(R.id.videoList);
    }

    private static void assertGoesHome(Activity screen) {
        screen.onBackPressed();
        assertEquals(HomeScreen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void selectVideoListsTheDeviceVideosAndOpensTheTappedOneForCroppingInItsOwnShape() {
        // Registering under the media store authority sends the picker's query to this provider.
        Robolectric.buildContentProvider(DeviceVideos.class).create(MediaStore.AUTHORITY);
        SelectVideoActivity screen = Robolectric.buildActivity(SelectVideoActivity.class).setup().get();
        assertEquals(2, list(screen).getCount());
        // Position 1 is the second row.
        list(screen).performItemClick(null, 1, 1);
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("/sdcard/Movies/second.mp4", crop.getStringExtra("inputFileName"));
        // The row's numeric id reaches the crop screen as the string "22".
        assertEquals("22", crop.getStringExtra("albumId"));
        assertGoesHome(screen);
        // a portrait clip on the default screen
        String path = "/sdcard/Movies/second.mp4";
        // A 480x640 portrait clip with no rotation, whose frame should keep the 0.75 ratio on
        // Robolectric's default screen.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "480");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "640");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        CropImageView frame = Robolectric.buildActivity(VideoCropActivity.class, crop).setup().get().cropView;
        assertEquals(480f / 640, (float) frame.getWidth() / frame.getHeight(), 0.01);
        // the screen scrolls, but a drag of the frame's bottom edge moves that edge
        int[] at = new int[2];
        frame.getLocationInWindow(at);
        // The touches go to the root view so they pass through the scrolling parent, offset by the
        // frame's position in the window. The expected result means the edge starts at y = 320,
        // and the 100 px upward drag leaves it at 220.
        VideoCropActivityTest.drag(frame.getRootView(), at[0] + 120, at[1] + 318, at[0] + 120, at[1] + 218);
        assertEquals(220, frame.cropBottom, 0.5);
    }

    @Test
    public void myCreationsListsTheSavedVideosAndOpensTheTappedOne() throws Exception {
        // With no saved folder yet, the list is just empty.
        assertEquals(0, list(Robolectric.buildActivity(MyCreationVideo.class).setup().get()).getCount());
        File saved = new File(Environment.getExternalStorageDirectory(), "Video Crop");
        saved.mkdirs();
        new File(saved, "b.mp4").createNewFile();
        new File(saved, "a.mp4").createNewFile();
        MyCreationVideo screen = Robolectric.buildActivity(MyCreationVideo.class).setup().get();
        // Files are listed by name, not by creation order: a.mp4 comes first even though b.mp4 was
        // made first.
        assertEquals("a.mp4", list(screen).getItemAtPosition(0));
        list(screen).performItemClick(null, 1, 1);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the full path of the tapped file.
        assertEquals(new File(saved, "b.mp4").getPath(), viewer.getStringExtra("videopath"));
        assertGoesHome(screen);
    }
}
