/*
 * A View that maps values from 0 to maxValue linearly onto an x range inset by one handle radius
 * at each end; toX and toValue convert between the two. setLeftProgress and setRightProgress store
 * a value, notify the listener through rangeChanged and redraw. Touch picks a handle on
 * ACTION_DOWN and moves it on every event of the gesture, including that first one. The red
 * playhead is drawn after setPlayheadProgress and hidden by resetPlaybackPosition.
 */
package gl.app.videocrop.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar from 0 to a maximum value with two handles that mark a slice of it, and a playhead shown
 * while the slice plays. Values are in milliseconds.
 */
public class VideoSliceSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SeekBarChangeListener listener;
    /**
     * Starts at 1 so toX and toValue have a non-zero divisor before setMaxValue is called.
     */
    private long maxValue = 1;
    private long leftProgress;
    private long rightProgress;
    private long playheadProgress;
    private boolean playheadShown;
    private boolean sliceBlocked;
    /**
     * Chosen on ACTION_DOWN and kept for the whole gesture, so a handle cannot be swapped
     * mid-drag.
     */
    private boolean draggingLeft;

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Existing handle and playhead values are not clamped to the new maximum.
     */
    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
        refreshSlice();
    }

    public long getLeftProgress() {
        return leftProgress;
    }

    public long getRightProgress() {
        return rightProgress;
    }

    /**
     * Ordering is not checked here, only in onTouchEvent. Calls from code also notify the
     * listener.
     */
    public void setLeftProgress(long progress) {
        leftProgress = progress;
        rangeChanged();
    }

    public void setRightProgress(long progress) {
        rightProgress = progress;
        rangeChanged();
    }

    /**
     * While blocked, drags leave the handles where they are.
     */
    public void setSliceBlocked(boolean blocked) {
        sliceBlocked = blocked;
    }

    public void refreshSlice() {
        invalidate();
    }

    public void setPlayheadProgress(long progress) {
        playheadProgress = progress;
        playheadShown = true;
        invalidate();
    }

    public void updatePlaybackPosition(long progress) {
        setPlayheadProgress(progress);
    }

    public void resetPlaybackPosition() {
        playheadShown = false;
        invalidate();
    }

    private void rangeChanged() {
        if (listener != null) {
            listener.onRangeChanged(leftProgress, rightProgress);
        }
        invalidate();
    }

    private float handleRadius() {
        // The handle's diameter is two thirds of the view's height. Insetting the track by this
        // radius keeps a handle at 0 or at maxValue fully inside the view.
        return getHeight() / 3f;
    }

    private float toX(long value) {
        // With a width of 300 and a height of 30, the radius is 10 and the track 280 px. For
        // maxValue 10000, the value 5000 maps to 10 + 140 = 150.
        return handleRadius() + value * (getWidth() - 2 * handleRadius()) / maxValue;
    }

    private long toValue(float x) {
        // This inverts toX, so x 150 gives 140 * 10000 / 280 = 5000. The cast truncates, and the
        // clamp handles touches beyond either end of the track.
        long value = (long) ((x - handleRadius()) * maxValue / (getWidth() - 2 * handleRadius()));
        return Math.max(0, Math.min(maxValue, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        // The stroke width sets the thickness of the lines; the circles use Paint's default FILL
        // style.
        paint.setStrokeWidth(getHeight() / 6f);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(toX(0), middle, toX(maxValue), middle, paint);
        paint.setColor(0xFF1565C0);
        // The slice is drawn over the grey full-range track and shares its colour with the
        // handles.
        canvas.drawLine(toX(leftProgress), middle, toX(rightProgress), middle, paint);
        canvas.drawCircle(toX(leftProgress), middle, handleRadius(), paint);
        canvas.drawCircle(toX(rightProgress), middle, handleRadius(), paint);
        if (playheadShown) {
            paint.setColor(Color.RED);
            canvas.drawLine(toX(playheadProgress), 0, toX(playheadProgress), getHeight(), paint);
        }
    }

    /**
     * A touch takes the handle on its side of the slice's middle; the left handle stays at or
     * before the right one.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN also stops the rest of that gesture from reaching this
        // view.
        if (sliceBlocked) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // With handles at x 100 and 200 the midpoint is 150, so a touch at 140 takes the left
            // handle.
            draggingLeft = event.getX() < (toX(leftProgress) + toX(rightProgress)) / 2;
        }
        long value = toValue(event.getX());
        if (draggingLeft) {
            // A left drag past the right handle stops on it, and the right handle likewise stops
            // on the left one.
            setLeftProgress(Math.min(value, rightProgress));
        } else {
            setRightProgress(Math.max(value, leftProgress));
        }
        return true;
    }
}
