/*
 * Sets up the crop screen once its video is prepared: the range slider spans the whole clip in
 * milliseconds, from 0 to the duration, and the play button becomes active.
 */
package gl.app.videocrop;

import android.media.MediaPlayer;
import android.util.Log;

class CropPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoCropActivity activity;

    CropPreparedListener(VideoCropActivity videoCropActivity) {
        this.activity = videoCropActivity;
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        // The range listener is attached before the initial range is set, so from here on the
        // slider reports into the crop session.
        this.activity.sliceSeekBar.setSeekBarChangeListener(new CropRangeChangeListener(this));
        this.activity.sliceSeekBar.setMaxValue(mediaPlayer.getDuration());
        this.activity.sliceSeekBar.setLeftProgress(0L);
        this.activity.sliceSeekBar.setRightProgress(mediaPlayer.getDuration());
        Log.d("TimeDu", "" + mediaPlayer.getDuration());
        this.activity.videoView.seekTo(100);
        this.activity.playButton.setOnClickListener(new CropClickListener(this));
    }
}
