package com.rey.material.drawable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.rey.material.R;

/**
 * Chainable builder for the library's RippleDrawable. Every setter returns this builder. build()
 * may be called more than once, and each call creates a new drawable from the current field values.
 */
public class RippleDrawableBuilder {
	
	private int backgroundColor;
	/**
	 * The defaults 200 and 400 apply only to the no-argument constructor. The styled constructor
	 * always overwrites both.
	 */
	private int backgroundAnimDuration = 200;
	private Drawable backgroundDrawable;
	
	private Interpolator inInterpolator;
	private Interpolator outInterpolator;
	private int rippleType;
	private int delayClickType;
	private int delayRippleTime;
	private int maxRippleRadius;
	private int rippleAnimDuration = 400;
	private int rippleColor;
	
	private int maskType;
	private int topLeftCornerRadius = 0;
	private int topRightCornerRadius = 0;
	private int bottomLeftCornerRadius = 0;
	private int bottomRightCornerRadius = 0;
	private int left = 0;
	private int top = 0;
	private int right = 0;
	private int bottom = 0;
	
	public RippleDrawableBuilder() {}
	public RippleDrawableBuilder(Context context, int resId) {
		this(context, null, 0, resId);
	}
	
	public RippleDrawableBuilder(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		
		// Values from attrs take precedence over defStyleAttr, which takes precedence over
		// defStyleRes. The array is recycled once everything has been read.
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RippleDrawable, defStyleAttr, defStyleRes);
		
		backgroundColor(attributes.getColor(R.styleable.RippleDrawable_rd_backgroundColor, 0));
		backgroundAnimDuration(attributes.getInteger(R.styleable.RippleDrawable_rd_backgroundAnimDuration, context.getResources().getInteger(android.R.integer.config_mediumAnimTime)));
		
		rippleType(attributes.getInteger(R.styleable.RippleDrawable_rd_rippleType, 0));
		delayClickType(attributes.getInteger(R.styleable.RippleDrawable_rd_delayClick, 0));
		delayRippleTime(attributes.getInteger(R.styleable.RippleDrawable_rd_delayRipple, 0));
		
		// an integer value is used as it is, anything else as a dimension
		int radiusValue = com.rey.material.util.ThemeUtil.getType(attributes, R.styleable.RippleDrawable_rd_maxRippleRadius);
		// An integer attribute such as 100 is passed to maxRippleRadius unchanged. Any other value
		// type is read as a pixel dimension, defaulting to
		// com.rey.material.util.ThemeUtil.dpToPx(context, 48).
		if(radiusValue >= TypedValue.TYPE_FIRST_INT && radiusValue <= TypedValue.TYPE_LAST_INT)
			maxRippleRadius(attributes.getInteger(R.styleable.RippleDrawable_rd_maxRippleRadius, -1));
		else
			maxRippleRadius(attributes.getDimensionPixelSize(R.styleable.RippleDrawable_rd_maxRippleRadius, com.rey.material.util.ThemeUtil.dpToPx(context, 48)));
		
		rippleColor(attributes.getColor(R.styleable.RippleDrawable_rd_rippleColor, com.rey.material.util.ThemeUtil.colorControlHighlight(context, 0)));
		rippleAnimDuration(attributes.getInteger(R.styleable.RippleDrawable_rd_rippleAnimDuration, context.getResources().getInteger(android.R.integer.config_mediumAnimTime)));
		
		int interpolatorId = attributes.getResourceId(R.styleable.RippleDrawable_rd_inInterpolator, 0);
		// 0 means no resource was given. The interpolator then stays null, and build() supplies the
		// default.
		if(interpolatorId != 0)
			inInterpolator(AnimationUtils.loadInterpolator(context, interpolatorId));
		
		interpolatorId = attributes.getResourceId(R.styleable.RippleDrawable_rd_outInterpolator, 0);
		if(interpolatorId != 0)
			outInterpolator(AnimationUtils.loadInterpolator(context, interpolatorId));
		
		maskType(attributes.getInteger(R.styleable.RippleDrawable_rd_maskType, 0));
		cornerRadius(attributes.getDimensionPixelSize(R.styleable.RippleDrawable_rd_cornerRadius, 0));
		// cornerRadius() must run before the per-corner setters, because each per-corner default
		// reads the value that cornerRadius() just filled. With cornerRadius 8px and topLeft 4px,
		// the top left corner is 4 and the other three are 8.
		topLeftCornerRadius(attributes.getDimensionPixelSize(R.styleable.RippleDrawable_rd_topLeftCornerRadius, topLeftCornerRadius));
		topRightCornerRadius(attributes.getDimensionPixelSize(R.styleable.RippleDrawable_rd_topRightCornerRadius, topRightCornerRadius));
		bottomRightCornerRadius(attributes.getDimensionPixelSize(R.styleable.RippleDrawable_rd_bottomRightCornerRadius, bottomRightCornerRadius));
		bottomLeftCornerRadius(attributes.getDimensionPixelSize(R.styleable.RippleDrawable_rd_bottomLeftCornerRadius, bottomLeftCornerRadius));
		padding(attributes.getDimensionPixelSize(R.styleable.RippleDrawable_rd_padding, 0));
		// Padding follows the same order rule: padding() fills all four sides first, and each side
		// may then override its own value.
		left(attributes.getDimensionPixelSize(R.styleable.RippleDrawable_rd_leftPadding, left));
		right(attributes.getDimensionPixelSize(R.styleable.RippleDrawable_rd_rightPadding, right));
		top(attributes.getDimensionPixelSize(R.styleable.RippleDrawable_rd_topPadding, top));
		bottom(attributes.getDimensionPixelSize(R.styleable.RippleDrawable_rd_bottomPadding, bottom));
		
		attributes.recycle();
	}
	
	// builds the drawable, falling back to default interpolators
	public RippleDrawable build() {
		// The defaults are stored back into the fields, so later builds reuse these same
		// instances.
		if(inInterpolator == null)
			inInterpolator = new AccelerateInterpolator();
		
		if(outInterpolator == null)
			outInterpolator = new DecelerateInterpolator();
		
		// RippleDrawable's constructor is private, so the values reach it through its own Builder.
		return new RippleDrawable.Builder()
				.backgroundDrawable(backgroundDrawable)
				.backgroundAnimDuration(backgroundAnimDuration).backgroundColor(backgroundColor)
				.rippleType(rippleType).delayClickType(delayClickType).delayRippleTime(delayRippleTime)
				.maxRippleRadius(maxRippleRadius).rippleAnimDuration(rippleAnimDuration).rippleColor(rippleColor)
				.inInterpolator(inInterpolator).outInterpolator(outInterpolator)
				.maskType(maskType).topLeftCornerRadius(topLeftCornerRadius).topRightCornerRadius(topRightCornerRadius)
				.bottomRightCornerRadius(bottomRightCornerRadius).bottomLeftCornerRadius(bottomLeftCornerRadius)
				.left(left).top(top).right(right).bottom(bottom).build();
	}
	
	// background animation duration
	public RippleDrawableBuilder backgroundAnimDuration(int duration) {
		backgroundAnimDuration = duration;
		
		return this;
	}
	
	// background drawable
	public RippleDrawableBuilder backgroundDrawable(Drawable background) {
		backgroundDrawable = background;
		
		return this;
	}
	
	// interpolator of the ripple's in animation
	public RippleDrawableBuilder inInterpolator(Interpolator interpolator) {
		inInterpolator = interpolator;
		
		return this;
	}
	
	// background color
	public RippleDrawableBuilder backgroundColor(int color) {
		backgroundColor = color;
		
		return this;
	}
	
	// interpolator of the ripple's out animation
	public RippleDrawableBuilder outInterpolator(Interpolator interpolator) {
		outInterpolator = interpolator;
		
		return this;
	}
	
	// ripple type
	public RippleDrawableBuilder rippleType(int type) {
		rippleType = type;
		
		return this;
	}
	
	// click delay
	public RippleDrawableBuilder delayClickType(int delay) {
		delayClickType = delay;
		
		return this;
	}
	
	// ripple delay
	public RippleDrawableBuilder delayRippleTime(int delay) {
		delayRippleTime = delay;
		
		return this;
	}
	
	// maximum ripple radius
	public RippleDrawableBuilder maxRippleRadius(int radius) {
		maxRippleRadius = radius;
		
		return this;
	}
	
	// ripple animation duration
	public RippleDrawableBuilder rippleAnimDuration(int duration) {
		rippleAnimDuration = duration;
		
		return this;
	}
	
	// ripple color
	public RippleDrawableBuilder rippleColor(int color) {
		rippleColor = color;
		
		return this;
	}
	
	// mask type
	public RippleDrawableBuilder maskType(int type) {
		maskType = type;
		
		return this;
	}
	
	// same radius for all four corners
	public RippleDrawableBuilder cornerRadius(int radius) {
		// A per-corner call made after this one keeps its value. One made before it is
		// overwritten.
		topLeftCornerRadius = topRightCornerRadius = bottomLeftCornerRadius = bottomRightCornerRadius = radius;
		
		return this;
	}
	
	// top left corner radius
	public RippleDrawableBuilder topLeftCornerRadius(int r) {
		topLeftCornerRadius = r;
		
		return this;
	}
	
	// top right corner radius
	public RippleDrawableBuilder topRightCornerRadius(int r) {
		topRightCornerRadius = r;
		
		return this;
	}
	
	// bottom left corner radius
	public RippleDrawableBuilder bottomLeftCornerRadius(int r) {
		bottomLeftCornerRadius = r;
		
		return this;
	}
	
	// bottom right corner radius
	public RippleDrawableBuilder bottomRightCornerRadius(int r) {
		bottomRightCornerRadius = r;
		
		return this;
	}
	
	// same padding on all four sides
	public RippleDrawableBuilder padding(int padding) {
		// A per-side call made after this one keeps its value. One made before it is overwritten.
		left = top = right = bottom = padding;
		
		return this;
	}
	
	// left padding
	public RippleDrawableBuilder left(int padding) {
		left = padding;
		
		return this;
	}
	
	// top padding
	public RippleDrawableBuilder top(int padding) {
		top = padding;
		
		return this;
	}
	
	// right padding
	public RippleDrawableBuilder right(int padding) {
		right = padding;
		
		return this;
	}
	
	// bottom padding
	public RippleDrawableBuilder bottom(int padding) {
		bottom = padding;
		
		return this;
	}
}
