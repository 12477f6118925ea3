/*
 * Drives the crop screen's playback marker: requestUpdate queues one message, and handleMessage
 * moves the slider's marker to the video position, then either stops playback at the right edge or
 * schedules the next tick 50 ms later.
 */
package gl.app.videocrop;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint({"HandlerLeak"})
class PlaybackProgressHandler extends Handler {
    final VideoCropActivity activity;
    // True while a message is queued, so repeated requests collapse into one update.
    private boolean updatePending = false;
    private Runnable progressTicker = new PlaybackTickRunnable(this);

    PlaybackProgressHandler(VideoCropActivity videoCropActivity) {
        this.activity = videoCropActivity;
    }

    final void requestUpdate() {
        if (!this.updatePending) {
            this.updatePending = true;
            sendEmptyMessage(0);
        }
    }

    public void handleMessage(Message message) {
        this.updatePending = false;
        this.activity.sliceSeekBar.updatePlaybackPosition(this.activity.videoView.getCurrentPosition());
        // Stops when the video is paused or has reached the right handle, e.g. position 8010 ms
        // against a right edge of 8000 ms.
        if (!this.activity.videoView.isPlaying() || this.activity.videoView.getCurrentPosition() >= this.activity.sliceSeekBar.getRightProgress()) {
            if (this.activity.videoView.isPlaying()) {
                this.activity.videoView.pause();
                this.activity.playing = false;
            }
            this.activity.sliceSeekBar.setSliceBlocked(false);
            this.activity.playButton.setBackgroundResource(R.drawable.play);
            this.activity.sliceSeekBar.resetPlaybackPosition();
            return;
        }
        // The tick is posted on sliceHandler and calls back into requestUpdate, which closes the
        // loop.
        this.activity.sliceHandler.postDelayed(this.progressTicker, 50);
    }
}
