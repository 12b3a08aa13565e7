/*
 * WebView that reports vertical drags to a nested-scrolling parent before and after scrolling
 * itself. onTouchEvent starts a nested scroll on down and offers each move to the parent first.
 * The WebView then takes what remains, any leftover goes back to the parent, and the scroll stops
 * on up, cancel or a second pointer. The NestedScrollingChild methods delegate to childHelper,
 * while nestedOffsetY and lastMotionY carry state between events of one gesture.
 */
package com.fenvirix.Kraftrecipes;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {

	public static final String TAG = NestedScrollWebView.class.getSimpleName();

	private final int[] scrollOffset = new int[2];
	private final int[] scrollConsumed = new int[2];

	private NestedScrollingChildHelper childHelper;
	private int lastMotionY;
	/**
	 * Total distance the parent has shifted this view during the current gesture, added to each
	 * incoming event so its coordinates stay in the gesture's original frame.
	 */
	private int nestedOffsetY;

	public NestedScrollWebView(Context context) {
		super(context);
		initChildHelper();
	}

	public NestedScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initChildHelper();
	}

	public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initChildHelper();
	}

	private void initChildHelper() {
		// childHelper must exist before setNestedScrollingEnabled runs, because the override below
		// forwards to it.
		childHelper = new NestedScrollingChildHelper(this);
		setNestedScrollingEnabled(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		boolean returnValue = false;
		// Copy taken before the offset below, so MOVE feeds the WebView the raw position shifted
		// only by this move's window offsets.
		MotionEvent trackedEvent = MotionEvent.obtain(e);
		final int action = MotionEventCompat.getActionMasked(e);

		if (action == MotionEvent.ACTION_DOWN) {
			nestedOffsetY = 0;
		}

		int y = (int) e.getY();
		e.offsetLocation(0, nestedOffsetY);
		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				lastMotionY = y;
				startNestedScroll(SCROLL_AXIS_VERTICAL);
				returnValue = super.onTouchEvent(e);
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				// Positive when the finger moves up; the parent gets the first chance to consume
				// it, and the remainder is reduced by what it took.
				int deltaY = lastMotionY - y;
				if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
					deltaY -= scrollConsumed[1];
					trackedEvent.offsetLocation(0, scrollOffset[1]);
					nestedOffsetY += scrollOffset[1];
				}
				int oldY = getScrollY();
				lastMotionY = y - scrollOffset[1];
				// The WebView cannot scroll above 0, so the part it cannot take stays in deltaY:
				// with getScrollY 10 and deltaY -30, newScrollY is 0 and deltaY becomes -20, which
				// is offered to the parent as unconsumed.
				int newScrollY = Math.max(0, oldY + deltaY);
				deltaY -= newScrollY - oldY;
				if (dispatchNestedScroll(0, newScrollY - deltaY, 0, deltaY, scrollOffset)) {
					lastMotionY -= scrollOffset[1];
					trackedEvent.offsetLocation(0, scrollOffset[1]);
					nestedOffsetY += scrollOffset[1];
				}
				returnValue = super.onTouchEvent(trackedEvent);
				trackedEvent.recycle();
				break;
			}

			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
			// A second pointer going down or up ends the nested scroll, as does lifting or
			// cancelling; actions not listed return false without reaching the WebView.
			case MotionEvent.ACTION_UP: {
				stopNestedScroll();
				returnValue = super.onTouchEvent(e);
				break;
			}
		}
		return returnValue;
	}

	@Override
	public void setNestedScrollingEnabled(boolean enabled) {
		childHelper.setNestedScrollingEnabled(enabled);
	}

	@Override
	public boolean isNestedScrollingEnabled() {
		return childHelper.isNestedScrollingEnabled();
	}

	@Override
	public boolean startNestedScroll(int axes) {
		return childHelper.startNestedScroll(axes);
	}

	@Override
	public void stopNestedScroll() {
		childHelper.stopNestedScroll();
	}

	@Override
	public boolean hasNestedScrollingParent() {
		return childHelper.hasNestedScrollingParent();
	}

	@Override
	public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
		return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
	}

	@Override
	public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
		return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
	}

	@Override
	public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
		return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
	}

	@Override
	public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
		return childHelper.dispatchNestedPreFling(velocityX, velocityY);
	}
}
