package com.rey.material.b;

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
 * Chainable builder for the ripple drawable `a`. Every setter returns this builder. a() may be
 * called more than once, and each call creates a new drawable from the current field values.
 */
public class c {
	
	private int c;
	/**
	 * The defaults 200 and 400 apply only to the no-argument constructor. The styled constructor
	 * always overwrites both.
	 */
	private int b_3 = 200;
	private Drawable a;
	
	private Interpolator j;
	private Interpolator k;
	private int d;
	private int h;
	private int i;
	private int e;
	private int f = 400;
	private int g;
	
	private int l;
	private int m = 0;
	private int n = 0;
	private int o = 0;
	private int p = 0;
	private int q = 0;
	private int r = 0;
	private int s = 0;
	private int t = 0;
	
	public c() {}
	public c(Context context, int resId) {
		this(context, null, 0, resId);
	}
	
	public c(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		
		// Values from attrs take precedence over defStyleAttr, which takes precedence over
		// defStyleRes. The array is recycled once everything has been read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleDrawable, defStyleAttr, defStyleRes);
		
		b(a.getColor(R.styleable.RippleDrawable_rd_backgroundColor, 0));
		a(a.getInteger(R.styleable.RippleDrawable_rd_backgroundAnimDuration, context.getResources().getInteger(android.R.integer.config_mediumAnimTime)));
		
		c(a.getInteger(R.styleable.RippleDrawable_rd_rippleType, 0));
		d(a.getInteger(R.styleable.RippleDrawable_rd_delayClick, 0));
		e(a.getInteger(R.styleable.RippleDrawable_rd_delayRipple, 0));
		
		// an integer value is used as it is, anything else as a dimension
		int radiusValue = com.rey.material.util.ThemeUtil.getType(a, R.styleable.RippleDrawable_rd_maxRippleRadius);
		// An integer attribute such as 100 is passed to f unchanged. Any other value type is read
		// as a pixel dimension, defaulting to com.rey.material.util.ThemeUtil.dpToPx(context, 48).
		if(radiusValue >= TypedValue.TYPE_FIRST_INT && radiusValue <= TypedValue.TYPE_LAST_INT)
			f(a.getInteger(R.styleable.RippleDrawable_rd_maxRippleRadius, -1));
		else
			f(a.getDimensionPixelSize(R.styleable.RippleDrawable_rd_maxRippleRadius, com.rey.material.util.ThemeUtil.dpToPx(context, 48)));
		
		h(a.getColor(R.styleable.RippleDrawable_rd_rippleColor, com.rey.material.util.ThemeUtil.colorControlHighlight(context, 0)));
		g(a.getInteger(R.styleable.RippleDrawable_rd_rippleAnimDuration, context.getResources().getInteger(android.R.integer.config_mediumAnimTime)));
		
		int interpolatorId = a.getResourceId(R.styleable.RippleDrawable_rd_inInterpolator, 0);
		// 0 means no resource was given. The interpolator then stays null, and a() supplies the
		// default.
		if(interpolatorId != 0)
			a(AnimationUtils.loadInterpolator(context, interpolatorId));
		
		interpolatorId = a.getResourceId(R.styleable.RippleDrawable_rd_outInterpolator, 0);
		if(interpolatorId != 0)
			b(AnimationUtils.loadInterpolator(context, interpolatorId));
		
		i(a.getInteger(R.styleable.RippleDrawable_rd_maskType, 0));
		j(a.getDimensionPixelSize(R.styleable.RippleDrawable_rd_cornerRadius, 0));
		// j() must run before k..n, because each per-corner default reads the m, n, o, p values
		// that j() just filled. With cornerRadius 8px and topLeft 4px, m is 4 and n, o, p are 8.
		k(a.getDimensionPixelSize(R.styleable.RippleDrawable_rd_topLeftCornerRadius, m));
		l(a.getDimensionPixelSize(R.styleable.RippleDrawable_rd_topRightCornerRadius, n));
		// n() writes p (bottom right) and m() writes o (bottom left), so the defaults are crossed
		// to match.
		n(a.getDimensionPixelSize(R.styleable.RippleDrawable_rd_bottomRightCornerRadius, p));
		m(a.getDimensionPixelSize(R.styleable.RippleDrawable_rd_bottomLeftCornerRadius, o));
		o(a.getDimensionPixelSize(R.styleable.RippleDrawable_rd_padding, 0));
		// Padding follows the same order rule: o() fills q, r, s, t (left, top, right, bottom)
		// first, and each side may then override its own value.
		p(a.getDimensionPixelSize(R.styleable.RippleDrawable_rd_leftPadding, q));
		r(a.getDimensionPixelSize(R.styleable.RippleDrawable_rd_rightPadding, s));
		q(a.getDimensionPixelSize(R.styleable.RippleDrawable_rd_topPadding, r));
		s(a.getDimensionPixelSize(R.styleable.RippleDrawable_rd_bottomPadding, t));
		
		a.recycle();
	}
	
	// builds the drawable, falling back to default interpolators
	public a a() {
		// The defaults are stored back into the fields, so later builds reuse these same
		// instances.
		if(j == null)
			j = new AccelerateInterpolator();
		
		if(k == null)
			k = new DecelerateInterpolator();
		
		// Corners go in the order m, n, p, o (top left, top right, bottom right, bottom left).
		// This order must match the constructor of `a`.
		return new a(
				a,
				b_3, c, 
				d, h, i, 
				e, f, g, j, k, 
				l, m, n, p, o, q, r, s, t);
	}
	
	// background animation duration
	public c a(int duration) {
		b_3 = duration;
		
		return this;
	}
	
	// background drawable
	public c a(Drawable background) {
		this.a = background;
		
		return this;
	}
	
	// interpolator of the ripple's in animation
	public c a(Interpolator interpolator) {
		j = interpolator;
		
		return this;
	}
	
	// background color
	public c b(int color) {
		c = color;
		
		return this;
	}
	
	// interpolator of the ripple's out animation
	public c b(Interpolator interpolator) {
		k = interpolator;
		
		return this;
	}
	
	// ripple type
	public c c(int type) {
		d = type;
		
		return this;
	}
	
	// click delay
	public c d(int delay) {
		h = delay;
		
		return this;
	}
	
	// ripple delay
	public c e(int delay) {
		i = delay;
		
		return this;
	}
	
	// maximum ripple radius
	public c f(int radius) {
		e = radius;
		
		return this;
	}
	
	// ripple animation duration
	public c g(int duration) {
		f = duration;
		
		return this;
	}
	
	// ripple color
	public c h(int color) {
		g = color;
		
		return this;
	}
	
	// mask type
	public c i(int type) {
		l = type;
		
		return this;
	}
	
	// same radius for all four corners
	public c j(int radius) {
		// A per-corner call made after this one keeps its value. One made before it is
		// overwritten.
		m = n = o = p = radius;
		
		return this;
	}
	
	// top left corner radius
	public c k(int r) {
		m = r;
		
		return this;
	}
	
	// top right corner radius
	public c l(int r) {
		n = r;
		
		return this;
	}
	
	// bottom left corner radius
	public c m(int r) {
		o = r;
		
		return this;
	}
	
	// bottom right corner radius
	public c n(int r) {
		p = r;
		
		return this;
	}
	
	// same padding on all four sides
	public c o(int padding) {
		// A per-side call made after this one keeps its value. One made before it is overwritten.
		q = r = s = t = padding;
		
		return this;
	}
	
	// left padding
	public c p(int padding) {
		q = padding;
		
		return this;
	}
	
	// top padding
	public c q(int padding) {
		r = padding;
		
		return this;
	}
	
	// right padding
	public c r(int padding) {
		s = padding;
		
		return this;
	}
	
	// bottom padding
	public c s(int padding) {
		t = padding;
		
		return this;
	}
}
