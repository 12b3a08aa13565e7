// Stand-in for the support library's NestedScrollingChildHelper: a child view's nested scrolling, dispatched through the platform's ViewParent calls.
package android.support.v4.view;

import android.view.View;
import android.view.ViewParent;

public class NestedScrollingChildHelper {

	private boolean nestedScrollingEnabled;
	private final View view;
	private ViewParent parent;
	private final int[] location = new int[2];

	public NestedScrollingChildHelper(View view) {
		this.view = view;
	}

	/**
	 * Turning scrolling off here leaves a running nested scroll attached, unlike the support
	 * library, whose helper first stops it when scrolling was on.
	 */
	public void setNestedScrollingEnabled(boolean enabled) {
		nestedScrollingEnabled = enabled;
	}

	public boolean isNestedScrollingEnabled() {
		return nestedScrollingEnabled;
	}

	public boolean startNestedScroll(int axes) {
		if (parent != null) {
			return true;
		}
		if (nestedScrollingEnabled) {
			View child = view;
			for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
				if (p.onStartNestedScroll(child, view, axes)) {
					parent = p;
					p.onNestedScrollAccepted(child, view, axes);
					return true;
				}
				if (p instanceof View) {
					child = (View) p;
				}
			}
		}
		return false;
	}

	public void stopNestedScroll() {
		if (parent != null) {
			parent.onStopNestedScroll(view);
			parent = null;
		}
	}

	public boolean hasNestedScrollingParent() {
		return parent != null;
	}

	public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
		if (nestedScrollingEnabled && parent != null) {
			if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {
				startOffset(offsetInWindow);
				parent.onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
				endOffset(offsetInWindow);
				return true;
			}
			clear(offsetInWindow);
		}
		return false;
	}

	public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
		if (nestedScrollingEnabled && parent != null) {
			if (dx != 0 || dy != 0) {
				startOffset(offsetInWindow);
				// A null consumed array throws here, unlike the support library, which falls back
				// to an internal array.
				consumed[0] = 0;
				consumed[1] = 0;
				parent.onNestedPreScroll(view, dx, dy, consumed);
				endOffset(offsetInWindow);
				return consumed[0] != 0 || consumed[1] != 0;
			}
			clear(offsetInWindow);
		}
		return false;
	}

	public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
		return nestedScrollingEnabled && parent != null && parent.onNestedFling(view, velocityX, velocityY, consumed);
	}

	public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
		return nestedScrollingEnabled && parent != null && parent.onNestedPreFling(view, velocityX, velocityY);
	}

	private void startOffset(int[] offsetInWindow) {
		view.getLocationInWindow(location);
		if (offsetInWindow != null) {
			offsetInWindow[0] = location[0];
			offsetInWindow[1] = location[1];
		}
	}

	private void endOffset(int[] offsetInWindow) {
		if (offsetInWindow != null) {
			view.getLocationInWindow(location);
			offsetInWindow[0] = location[0] - offsetInWindow[0];
			offsetInWindow[1] = location[1] - offsetInWindow[1];
		}
	}

	private static void clear(int[] offsetInWindow) {
		if (offsetInWindow != null) {
			offsetInWindow[0] = 0;
			offsetInWindow[1] = 0;
		}
	}
}
