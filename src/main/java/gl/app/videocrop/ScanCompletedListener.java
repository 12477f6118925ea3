/*
 * Once the media scanner has indexed the saved video, posts the crop screen's sliceRunnable to run
 * 100 ms later; the path and URI are ignored.
 */
package gl.app.videocrop;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final SaveVideoTask task;

    ScanCompletedListener(SaveVideoTask saveVideoTask) {
        this.task = saveVideoTask;
    }

    public final void onScanCompleted(String str, Uri uri) {
        this.task.activity.sliceHandler.postDelayed(this.task.activity.sliceRunnable, 100);
    }
}
