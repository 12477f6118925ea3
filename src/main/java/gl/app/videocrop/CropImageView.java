/*
 * An ImageView that draws a movable, resizable crop rectangle over its picture, kept in four float
 * edges in view pixels. onSizeChanged resets the frame to the whole view, and applyAspectRatio
 * then replaces it with a centred x:y rectangle when the ratio is fixed. On ACTION_DOWN,
 * onTouchEvent records in dragged which edges were grabbed, or MOVE. Each ACTION_MOVE then applies
 * only the finger's step since the previous event, shifting the frame directly or passing the step
 * to resize. onDraw dims everything outside the frame and strokes its border.
 */
package gl.app.videocrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Draws the crop frame over its image. A drag inside the frame moves it, a drag at an edge or a
 * corner resizes it, and the frame stays inside the view. The frame's edges are in view pixels.
 */
public class CropImageView extends ImageView {
    /**
     * Bit flags combined in dragged, so grabbing a corner gives two of them, e.g. LEFT | TOP = 3;
     * MOVE is only ever set alone.
     */
    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;

    /**
     * They stay at zero until the first onSizeChanged, after which the setters and touch handling
     * keep rewriting them.
     */
    public float cropLeft, cropTop, cropRight, cropBottom;
    private final Paint paint = new Paint();
    /** How near an edge a touch must be to take it, and the frame's smallest side. */
    private final float touchSlop = 24 * getResources().getDisplayMetrics().density;
    private boolean fixedAspectRatio;
    private int aspectX = 1, aspectY = 1;
    /**
     * Set on each ACTION_DOWN and kept for the rest of that gesture; 0 means the touch grabbed
     * nothing and is ignored.
     */
    private int dragged;
    /**
     * Position of the previous event, so each move step is measured from there rather than from
     * the touch-down point.
     */
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getCropViewWidth() {
        return getWidth();
    }

    public float getCropViewHeight() {
        return getHeight();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        applyAspectRatio();
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        applyAspectRatio();
    }

    /**
     * A fixed ratio makes the frame the largest x:y rectangle in the middle of the view.
     */
    private void applyAspectRatio() {
        if (fixedAspectRatio) {
            // The float cast makes the division exact. For a 1000x600 view at 16:9, 600*16/9 is
            // 1066.7, so the width is 1000, the height 562.5, the left 0 and the top 18.75.
            float width = Math.min(getWidth(), getHeight() * aspectX / (float) aspectY);
            float height = width * aspectY / aspectX;
            cropLeft = (getWidth() - width) / 2;
            cropTop = (getHeight() - height) / 2;
            cropRight = cropLeft + width;
            cropBottom = cropTop + height;
        }
        // Invalidates in both cases, so a change to the plain free mode still redraws the current
        // frame.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any earlier crop is dropped, because the old edges may lie outside the new size.
        cropLeft = 0;
        cropTop = 0;
        cropRight = w;
        cropBottom = h;
        applyAspectRatio();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        // These four rectangles tile the area outside the frame without overlap: full-width bands
        // above and below, then the left and right pieces between cropTop and cropBottom.
        canvas.drawRect(0, 0, getWidth(), cropTop, paint);
        canvas.drawRect(0, cropBottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, cropTop, cropLeft, cropBottom, paint);
        canvas.drawRect(cropRight, cropTop, getWidth(), cropBottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFC107);
        canvas.drawRect(cropLeft, cropTop, cropRight, cropBottom, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // An edge is taken only near its own span, widened by touchSlop, so a touch far beyond
            // a corner grabs nothing. Near a corner both tests pass, and dragged gets two flags.
            boolean besideFrame = y > cropTop - touchSlop && y < cropBottom + touchSlop;
            boolean aboveFrame = x > cropLeft - touchSlop && x < cropRight + touchSlop;
            dragged = (besideFrame && Math.abs(x - cropLeft) < touchSlop ? LEFT : 0)
                    | (besideFrame && Math.abs(x - cropRight) < touchSlop ? RIGHT : 0)
                    | (aboveFrame && Math.abs(y - cropTop) < touchSlop ? TOP : 0)
                    | (aboveFrame && Math.abs(y - cropBottom) < touchSlop ? BOTTOM : 0);
            // Strictly inside and near no edge; a touch outside the frame and all its slop areas
            // leaves dragged at 0.
            if (dragged == 0 && x > cropLeft && x < cropRight && y > cropTop && y < cropBottom) {
                dragged = MOVE;
            }
            // a drag of the frame does not scroll the screen
            getParent().requestDisallowInterceptTouchEvent(dragged != 0);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The step is clamped so the frame stops at the view's border with its size unchanged.
            // With cropLeft 10 and a step of -30, dx becomes -10.
            if (dragged == MOVE) {
                float dx = Math.max(-cropLeft, Math.min(getWidth() - cropRight, x - lastX));
                float dy = Math.max(-cropTop, Math.min(getHeight() - cropBottom, y - lastY));
                cropLeft += dx;
                cropRight += dx;
                cropTop += dy;
                cropBottom += dy;
            } else if (dragged != 0) {
                // Edges and corners go through resize, which has different rules for free and
                // fixed ratios.
                resize(x - lastX, y - lastY);
            }
            invalidate();
        }
        // Updated on every event, including ACTION_DOWN, so the first move measures from the
        // touch-down point.
        lastX = x;
        lastY = y;
        // Returning false on ACTION_DOWN means this view gets no more events from that gesture.
        return dragged != 0;
    }

    /**
     * Moves the dragged edges by dx and dy. With a fixed ratio the opposite corner stays and the
     * frame keeps its ratio, shrunk where it would leave the view.
     */
    private void resize(float dx, float dy) {
        if (!fixedAspectRatio) {
            if ((dragged & LEFT) != 0) {
                // Each edge stays inside the view and at least touchSlop from the opposite edge.
                // With cropRight 300, a touchSlop of 48 and a requested left of 290, cropLeft
                // becomes 252.
                cropLeft = Math.max(0, Math.min(cropRight - touchSlop, cropLeft + dx));
            }
            if ((dragged & RIGHT) != 0) {
                cropRight = Math.min(getWidth(), Math.max(cropLeft + touchSlop, cropRight + dx));
            }
            if ((dragged & TOP) != 0) {
                cropTop = Math.max(0, Math.min(cropBottom - touchSlop, cropTop + dy));
            }
            if ((dragged & BOTTOM) != 0) {
                cropBottom = Math.min(getHeight(), Math.max(cropTop + touchSlop, cropBottom + dy));
            }
            return;
        }
        // The anchor is the corner opposite the dragged edges and does not move. With only TOP or
        // BOTTOM dragged it is the left side, so the width changes to the right.
        float anchorX = (dragged & LEFT) != 0 ? cropRight : cropLeft;
        float anchorY = (dragged & TOP) != 0 ? cropBottom : cropTop;
        // A positive value means growth: dragging the left edge left gives a negative dx, which
        // widens the frame.
        float grownX = (dragged & LEFT) != 0 ? -dx : (dragged & RIGHT) != 0 ? dx : 0;
        float grownY = (dragged & TOP) != 0 ? -dy : (dragged & BOTTOM) != 0 ? dy : 0;
        float width = Math.max(touchSlop, cropRight - cropLeft + grownX);
        float height = Math.max(touchSlop, cropBottom - cropTop + grownY);
        // Any drag with a side edge, corners included, sets the height from the width. Otherwise
        // the width follows the height, e.g. 16:9 with a width of 320 gives a height of 180.
        if ((dragged & (LEFT | RIGHT)) != 0) {
            height = width * aspectY / aspectX;
        } else {
            width = height * aspectX / aspectY;
        }
        float roomX = (dragged & LEFT) != 0 ? anchorX : getWidth() - anchorX;
        float roomY = (dragged & TOP) != 0 ? anchorY : getHeight() - anchorY;
        // Both sides are scaled by the same factor, so the ratio holds. With roomX 200 for a
        // 320x180 frame and enough vertical room, scale is 0.625 and the frame becomes 200x112.5.
        float scale = Math.min(1, Math.min(roomX / width, roomY / height));
        width *= scale;
        height *= scale;
        cropLeft = (dragged & LEFT) != 0 ? anchorX - width : anchorX;
        cropTop = (dragged & TOP) != 0 ? anchorY - height : anchorY;
        cropRight = cropLeft + width;
        cropBottom = cropTop + height;
    }
}
