/*
 * Crops and trims the chosen video off the UI thread, then reports the result. The constructor
 * shows dialog 1 right away. doInBackground turns the activity's temp rectangle into a crop origin
 * and size for the video's rotation, converts the session's millisecond range to whole seconds and
 * passes everything to the activity's runFfmpegCrop. onPostExecute closes the dialog and, on
 * success, has the media scanner index the file; when the scan completes, the activity's
 * sliceRunnable is scheduled.
 */
package gl.app.videocrop;

import android.annotation.SuppressLint;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import gl.app.videocrop.util.VideoCropConfig;

import java.io.File;

@SuppressLint({"NewApi"})
class SaveVideoTask extends AsyncTask<Void, Void, Void> {
    final VideoCropActivity activity;
    String videoName;
    // Set when the crop fails, so that a missing or partial file is not reported as created.
    Exception error;

    // Must be built on the UI thread, since it shows the dialog as soon as it is created, before
    // execute is called.
    public SaveVideoTask(VideoCropActivity videoCropActivity) {
        this.activity = videoCropActivity;
        videoCropActivity.showDialog(1);
    }

    // Runs on the worker thread and writes the crop origin and the temp-derived fields onto the
    // activity, so the activity's temp rectangle must be filled before execute.
    protected Void cropVideo(Void... params) {
        int cropHeight;
        int cropWidth;
        // For rotated videos the on-screen crop rectangle is mapped onto the stored frame
        if (this.activity.rotation == 90) {
            this.activity.cropX = this.activity.tempTop;
            int left = this.activity.tempLeft;
            this.activity.cropWidthPx = this.activity.tempTop;
            this.activity.cropHeightPx = this.activity.tempRight;
            this.activity.cropOffsetX = this.activity.tempBottom;
            this.activity.cropOffsetY = this.activity.tempLeft;
            this.activity.previewWidth = this.activity.tempBottom;
            this.activity.previewHeight = this.activity.tempRight;
            // With temp left 10, top 20, right 110, bottom 220, this gives width 200, height 100
            // and cropY equal to videoHeight minus 110.
            cropWidth = this.activity.cropOffsetX - this.activity.cropX;
            cropHeight = this.activity.cropHeightPx - left;
            this.activity.cropY = this.activity.videoHeight - (left + cropHeight);
        } else if (this.activity.rotation == 270) {
            int top = this.activity.tempTop;
            int left = this.activity.tempLeft;
            this.activity.cropWidthPx = this.activity.tempTop;
            this.activity.cropHeightPx = this.activity.tempRight;
            this.activity.cropOffsetX = this.activity.tempBottom;
            this.activity.cropOffsetY = this.activity.tempLeft;
            this.activity.previewWidth = this.activity.tempBottom;
            this.activity.previewHeight = this.activity.tempRight;
            // With the same rectangle: width 200, height 100, cropX equal to videoWidth
            // minus 220, and cropY 10.
            cropWidth = this.activity.cropOffsetX - top;
            cropHeight = this.activity.cropHeightPx - left;
            this.activity.cropX = this.activity.videoWidth - (top + cropWidth);
            this.activity.cropY = left;
        } else {
            this.activity.cropX = this.activity.tempLeft;
            this.activity.cropY = this.activity.tempTop;
            this.activity.cropWidthPx = this.activity.tempRight;
            this.activity.cropHeightPx = this.activity.tempTop;
            this.activity.cropOffsetX = this.activity.tempLeft;
            this.activity.cropOffsetY = this.activity.tempBottom;
            this.activity.previewWidth = this.activity.tempRight;
            this.activity.previewHeight = this.activity.tempBottom;
            // With the same rectangle: width 100, height 200, and cropX and cropY
            // receive left 10 and top 20.
            cropWidth = this.activity.cropWidthPx - this.activity.cropX;
            cropHeight = this.activity.cropOffsetY - this.activity.cropY;
        }
        Log.d("Lefttopx", "" + this.activity.cropX);
        Log.d("LeftTopy", "" + this.activity.cropY);
        Log.d("cropwidth", "" + cropWidth);
        Log.d("cropHeight", "" + cropHeight);
        // Millisecond times are cut to whole seconds by integer division; these two strings are
        // only logged.
        String startSeconds = String.valueOf(this.activity.cropSession.getStartTime() / 1000);
        String endSeconds = String.valueOf(this.activity.cropSession.getEndTime() / 1000);
        this.videoName = this.activity.cropSession.getName();
        try {
            Log.e("", "Start Time" + startSeconds);
            Log.e("", "End time" + endSeconds);
            Log.d("Save Path", "" + VideoCropConfig.outputFilePath);
            this.activity.sliceStart = "" + (this.activity.cropSession.getStartTime() / 1000);
            Log.d("starttime", this.activity.sliceStart);
            // Duration is the difference of the truncated seconds, so start 2500 ms and end 9900
            // ms give start "2" and duration "7" rather than 7.4.
            this.activity.sliceDuration = "" + ((this.activity.cropSession.getEndTime() / 1000) - (this.activity.cropSession.getStartTime() / 1000));
            Log.d("durattion", this.activity.sliceDuration);
            // Creates the output's parent folder if it is missing; that folder is Video Crop when
            // the path comes from the save button.
            new File(VideoCropConfig.outputFilePath).getParentFile().mkdirs();
            this.activity.runFfmpegCrop(this.activity.sliceStart, this.activity.sliceDuration, VideoCropConfig.inputFilePath, VideoCropConfig.outputFilePath, cropWidth + "", cropHeight + "", this.activity.cropX + "", this.activity.cropY + "");
        } catch (Exception e) {
            Log.d("ERROR", "ERROR");
            this.error = e;
        }
        return null;
    }

    // Runs on the UI thread: closes the progress dialog, asks the scanner to index the output,
    // then shows a toast. A failed crop only shows an error toast.
    protected void onCropFinished(Void voidR) {
        this.activity.removeDialog(1);
        if (this.error != null) {
            Toast.makeText(this.activity.context, "Error in creating video", Toast.LENGTH_SHORT).show();
            return;
        }
        String savedPath = VideoCropConfig.outputFilePath;
        // The scan callback, not this method, schedules the activity's next step, so the toast
        // below may appear before the scan finishes.
        MediaScannerConnection.scanFile(this.activity.getApplicationContext(), new String[]{"" + savedPath}, null, new ScanCompletedListener(this));
        Toast.makeText(this.activity.context, "Created", Toast.LENGTH_SHORT).show();
    }

    // No progress is published, so this hook stays empty.
    protected void onCropProgress(Void... voidArr) {
    }

    // AsyncTask entry points forward to the named methods: this one runs on the worker thread,
    // while onPostExecute and onProgressUpdate run on the UI thread.
    protected Void doInBackground(Void... voidArr) {
        return cropVideo(voidArr);
    }

    protected void onPostExecute(Void voidR) {
        onCropFinished(voidR);
    }

    protected void onProgressUpdate(Void... voidArr) {
        onCropProgress(voidArr);
    }
}
