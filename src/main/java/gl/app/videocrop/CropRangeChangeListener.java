/*
 * Mirrors the slider's range into the two time labels and the crop session, whose start and end
 * the save task later turns into seconds.
 */
package gl.app.videocrop;

import gl.app.videocrop.customview.SeekBarChangeListener;

class CropRangeChangeListener implements SeekBarChangeListener {
    final CropPreparedListener owner;

    CropRangeChangeListener(CropPreparedListener cropPreparedListener) {
        this.owner = cropPreparedListener;
    }

    @Override
    public final void onRangeChanged(long start, long end) {
        this.owner.activity.leftSeekLabel.setText(VideoCropActivity.formatTime(start, true));
        this.owner.activity.rightSeekLabel.setText(VideoCropActivity.formatTime(end, true));
        // Values are milliseconds, since the slider's maximum is the clip duration.
        this.owner.activity.cropSession.setStartTime(start);
        this.owner.activity.cropSession.setEndTime(end);
    }
}
