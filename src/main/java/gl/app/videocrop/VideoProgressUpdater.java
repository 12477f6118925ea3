/*
 * Copies the video's current position into the seek bar and time label, then reposts the
 * activity's progress task every 100 ms until its callbacks are removed.
 */
package gl.app.videocrop;

class VideoProgressUpdater implements Runnable {

    final VideoViewActivity activity;

    VideoProgressUpdater(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int currentPosition = activity.videoView.getCurrentPosition();
        this.activity.seekBar.setProgress(currentPosition);
        this.activity.currentTimeLabel.setText(VideoViewActivity.formatTime(currentPosition, true));
        this.activity.playHandler.postDelayed(this.activity.progressTask, 100);
    }
}
