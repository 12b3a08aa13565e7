/*
 * Frame layout that paints a drawable over the system-window inset bands around its edges.
 * fitSystemWindows stores a copy of the insets and turns drawing on when a foreground drawable
 * exists. draw then paints that drawable into the top, bottom, left and right bands over the
 * children.
 */
package com.fenvirix.Kraftrecipes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScrimInsetsFrameLayout extends FrameLayout {

	public interface OnInsetsCallback {}

	private Drawable insetForeground;
	private Rect insets;
	private Rect tempBounds = new Rect();
	private OnInsetsCallback insetsCallback;

	public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs, 0);
	}

	public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
	}

	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsFrameLayout, defStyle, 0);
		if (a != null) {
			insetForeground = a.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetForeground);
			a.recycle();
			// Drawing stays off until insets arrive, since draw paints nothing without them.
			setWillNotDraw(true);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (insets != null && insetForeground != null) {
			int saveCount = canvas.save();
			// Undoing the scroll translation pins the bands to the view's edges however far the
			// content scrolls.
			canvas.translate(getScrollX(), getScrollY());
			tempBounds.set(0, 0, width, insets.top);
			insetForeground.setBounds(tempBounds);
			insetForeground.draw(canvas);
			tempBounds.set(0, height - insets.bottom, width, height);
			insetForeground.setBounds(tempBounds);
			insetForeground.draw(canvas);
			// Side bands span only between the top and bottom bands, so corners are painted once;
			// for example 1080 by 1920 with insets top 63 and bottom 0 gives a top band from 0 to
			// 63 and side bands from 63 to 1920.
			tempBounds.set(0, insets.top, insets.left, height - insets.bottom);
			insetForeground.setBounds(tempBounds);
			insetForeground.draw(canvas);
			tempBounds.set(width - insets.right, insets.top, width, height - insets.bottom);
			insetForeground.setBounds(tempBounds);
			insetForeground.draw(canvas);
			canvas.restoreToCount(saveCount);
		}
	}

	@Override
	protected boolean fitSystemWindows(Rect insets) {
		this.insets = new Rect(insets);
		setWillNotDraw(insetForeground == null);
		ViewCompat.postInvalidateOnAnimation(this);
		// Returning true consumes the insets, so children do not receive them.
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (insetForeground != null) {
			// Registering this view as callback lets the drawable request redraws; detaching
			// clears it so the drawable drops its reference to the view.
			insetForeground.setCallback(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (insetForeground != null) {
			insetForeground.setCallback(null);
		}
	}

	public void setOnInsetsCallback(OnInsetsCallback callback) {
		this.insetsCallback = callback;
	}
}
