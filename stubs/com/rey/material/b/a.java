/*
 * Stand-in for the material library's ripple drawable under the name that the builder c gives it:
 * the library's RippleDrawable has only a private constructor, so this drawable hands the same
 * twenty values on to the library's RippleDrawable.Builder, draws through the drawable that it
 * builds, hands that ripple's redraws and animation frames on to its own callback and passes it
 * touches.
 */
package com.rey.material.b;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.rey.material.drawable.RippleDrawable;

public class a extends Drawable implements Drawable.Callback, View.OnTouchListener {
	final RippleDrawable ripple;

	a(Drawable backgroundDrawable, int backgroundAnimDuration, int backgroundColor, int rippleType,
			int delayClickType, int delayRippleTime, int maxRippleRadius, int rippleAnimDuration, int rippleColor,
			Interpolator inInterpolator, Interpolator outInterpolator, int maskType, int topLeftCornerRadius,
			int topRightCornerRadius, int bottomRightCornerRadius, int bottomLeftCornerRadius, int left, int top,
			int right, int bottom) {
		ripple = new RippleDrawable.Builder().backgroundDrawable(backgroundDrawable)
				.backgroundAnimDuration(backgroundAnimDuration).backgroundColor(backgroundColor).rippleType(rippleType)
				.delayClickType(delayClickType).delayRippleTime(delayRippleTime).maxRippleRadius(maxRippleRadius)
				.rippleAnimDuration(rippleAnimDuration).rippleColor(rippleColor).inInterpolator(inInterpolator)
				.outInterpolator(outInterpolator).maskType(maskType).topLeftCornerRadius(topLeftCornerRadius)
				.topRightCornerRadius(topRightCornerRadius).bottomRightCornerRadius(bottomRightCornerRadius)
				.bottomLeftCornerRadius(bottomLeftCornerRadius).left(left).top(top).right(right).bottom(bottom).build();
		ripple.setCallback(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return ripple.onTouch(v, event);
	}

	@Override
	public void invalidateDrawable(Drawable who) {
		invalidateSelf();
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		scheduleSelf(what, when);
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
		unscheduleSelf(what);
	}

	@Override
	public void draw(Canvas canvas) {
		ripple.draw(canvas);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		ripple.setBounds(bounds);
	}

	@Override
	public void setAlpha(int alpha) {
		ripple.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		ripple.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return ripple.getOpacity();
	}
}
