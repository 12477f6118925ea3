package gl.app.videocrop;

import gl.app.videocrop.customview.SeekBarChangeListener;

class CropRangeChangeListener implements SeekBarChangeListener {
    final CropPreparedListener activity;

    CropRangeChangeListener(CropPreparedListener cropPreparedListener) {
        this.activity = cropPreparedListener;
    }

    @Override
    public final void onRangeChanged(long j, long j2) {
        this.activity.activity.leftSeekLabel.setText(VideoCropActivity.formatTime(j, true));
        this.activity.activity.rightSeekLabel.setText(VideoCropActivity.formatTime(j2, true));
        this.activity.activity.cropSession.setStartTime(j);
        this.activity.activity.cropSession.setEndTime(j2);
    }
}
