/*
 * Opens the player screen on the saved video and then ends the process.
 */
package gl.app.videocrop;

import android.content.Intent;

import gl.app.videocrop.util.VideoCropConfig;

class StartVideoViewRunnable implements Runnable {
    final VideoCropActivity activity;

    StartVideoViewRunnable(VideoCropActivity videoCropActivity) {
        this.activity = videoCropActivity;
    }

    public void run() {
        // Cancels any other queued run of this step first.
        this.activity.sliceHandler.removeCallbacks(this.activity.sliceRunnable);
        Intent intent = new Intent(this.activity, VideoViewActivity.class);
        // The path is copied into the extra before the shared field is reset, so the player still
        // receives it.
        intent.putExtra("videopath", VideoCropConfig.outputFilePath);
        VideoCropConfig.outputFilePath = "";
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
        System.exit(0);
    }
}
