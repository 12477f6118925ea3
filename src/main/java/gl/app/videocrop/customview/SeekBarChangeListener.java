package gl.app.videocrop.customview;

/**
 * Told each time a handle of the VideoSliceSeekBar moves, with both handles' values.
 */
public interface SeekBarChangeListener {
    void onRangeChanged(long leftProgress, long rightProgress);
}
