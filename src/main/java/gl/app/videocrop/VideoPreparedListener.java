/*
 * Sets the player screen's duration label and seek bar once the video is prepared, with the bar's
 * maximum in milliseconds.
 */
package gl.app.videocrop;

import android.media.MediaPlayer;
import android.util.Log;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoViewActivity activity;

    VideoPreparedListener(VideoViewActivity videoViewActivity) {
        this.activity = videoViewActivity;
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        int duration = mediaPlayer.getDuration();
        this.activity.durationLabel.setText(VideoViewActivity.formatTime(duration, true));
        this.activity.videoView.seekTo(100);
        // The bar's units match getCurrentPosition, so the progress updater can write positions
        // straight into it; a 65000 ms clip gives a maximum of 65000.
        this.activity.seekBar.setMax(duration);
        this.activity.seekBar.setProgress(100);
        Log.d("TimeDu", "" + mediaPlayer.getDuration());
    }
}
