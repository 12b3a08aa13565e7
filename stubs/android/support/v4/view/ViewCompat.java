// Stand-in for the support library's ViewCompat: a redraw on the next animation frame, through the platform View.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

	public static void postInvalidateOnAnimation(View view) {
		view.postInvalidateOnAnimation();
	}
}
