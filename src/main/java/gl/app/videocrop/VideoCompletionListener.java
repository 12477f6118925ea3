/*
 * Resets the player screen when playback ends: stops the progress updates, pauses, returns the
 * seek bar and video to 100 ms, and shows the play button again.
 */
package gl.app.videocrop;

import android.media.MediaPlayer;
import android.view.View;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoViewActivity activity;

    VideoCompletionListener(VideoViewActivity videoViewActivity) {
        this.activity = videoViewActivity;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        this.activity.playHandler.removeCallbacks(this.activity.progressTask);
        this.activity.videoView.pause();
        this.activity.seekBar.setProgress(100);
        this.activity.videoView.seekTo(100);
        // The label reads the seek bar progress just set, so it shows the 100 ms position.
        this.activity.currentTimeLabel.setText(VideoViewActivity.formatTime(this.activity.seekBar.getProgress(), true));
        this.activity.playButton.setVisibility(View.VISIBLE);
    }
}
