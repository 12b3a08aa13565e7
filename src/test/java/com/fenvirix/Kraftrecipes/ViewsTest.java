/*
 * Robolectric tests of the app's custom views. NestedScrollWebView passes touch scrolls and flings
 * to a nested-scrolling parent. ScrimInsetsFrameLayout paints its foreground over the inset bands.
 * MaxTextureSizeView and MaxTextureSizeLinearLayout record the hardware canvas's bitmap limits
 * into TextureLimits. Each test starts the launcher through Launch.start, which supplies a context
 * and a window to attach views to. The scroll test wraps the web view's engine in proxies to see
 * which touches reach it, and puts a parent around the view that logs each nested-scroll call.
 */
package com.fenvirix.Kraftrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewProvider;
import android.widget.FrameLayout;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	Activity activity;

	@Before
	public void start() throws ClassNotFoundException {
		activity = Launch.start();
	}

	// a parent that takes part in nested scrolls: it takes half of each pre-scroll, moving its child that far
	static class ScrollingParent extends FrameLayout {

		/**
		 * The calls are logged in order, so the expected string also checks that start,
		 * pre-scroll, scroll, fling and stop come in that sequence.
		 */
		final StringBuilder log = new StringBuilder();

		ScrollingParent(Context context) {
			super(context);
		}

		@Override
		public boolean onStartNestedScroll(View child, View target, int axes) {
			log.append("start ");
			return true;
		}

		@Override
		public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
			log.append("pre ").append(dy).append(' ');
			// Half is taken with int division, rounding toward zero: -40 gives -20 and 30 gives
			// 15; moving the target by minus that shifts the view as a scrolling parent would.
			consumed[1] = dy / 2;
			target.offsetTopAndBottom(-consumed[1]);
		}

		@Override
		public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
			log.append("scroll ").append(dyConsumed).append(',').append(dyUnconsumed).append(' ');
		}

		@Override
		public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
			log.append("prefling ");
			return true;
		}

		@Override
		public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
			log.append("fling ");
			return true;
		}

		@Override
		public void onStopNestedScroll(View child) {
			log.append("stop ");
		}
	}

	static void touch(View view, int action, int y) {
		// Calls onTouchEvent directly, bypassing dispatch; x and the times stay 0 and only y
		// changes.
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, 0, y, 0));
	}

	@Test
	public void webViewScrollsWithItsParent() {
		NestedScrollWebView webView = (NestedScrollWebView) activity.findViewById(R.id.webView1);
		ViewGroup page = (ViewGroup) webView.getParent();
		page.removeView(webView);
		ScrollingParent parent = new ScrollingParent(activity);
		parent.addView(webView);
		page.addView(parent);
		// the engine behind the web view takes another event from the pool while it reads each touch
		WebViewProvider provider = ReflectionHelpers.getField(webView, "mProvider");
		StringBuilder seen = new StringBuilder();
		// On onTouchEvent the engine obtains a pooled event, records the y it was handed, recycles
		// its own event and reports the touch consumed; every other delegate call goes to the real
		// one.
		Object engine = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { WebViewProvider.ViewDelegate.class }, (proxy, method, args) -> {
			if (!method.getName().equals("onTouchEvent")) {
				return method.invoke(provider.getViewDelegate(), args);
			}
			MotionEvent other = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, -1, 0);
			seen.append(((MotionEvent) args[0]).getY()).append(' ');
			other.recycle();
			return true;
		});
		// Only getViewDelegate is swapped, so touches reach the engine above and all else reaches
		// the real provider.
		ReflectionHelpers.setField(webView, "mProvider", Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { WebViewProvider.class },
				(proxy, method, args) -> method.getName().equals("getViewDelegate") ? engine : method.invoke(provider, args)));

		touch(webView, MotionEvent.ACTION_DOWN, 100);
		assertTrue(webView.hasNestedScrollingParent());
		// A move from 100 to 140 is a dy of -40; the parent takes -20 and moves the view 20 down,
		// and the rest is passed on as a nested scroll.
		touch(webView, MotionEvent.ACTION_MOVE, 140);
		// the web view moved 20 down with the finger, so the finger is 20 nearer its top
		touch(webView, MotionEvent.ACTION_MOVE, 120);
		// The move from 120 to 90 is a dy of 30, of which the parent takes 15.
		touch(webView, MotionEvent.ACTION_MOVE, 90);
		assertTrue(webView.dispatchNestedPreFling(0, 500));
		assertTrue(webView.dispatchNestedFling(0, 500, false));
		// Up ends the nested scroll, so the parent hears stop and is let go.
		touch(webView, MotionEvent.ACTION_UP, 90);
		assertFalse(webView.hasNestedScrollingParent());
		assertEquals("start pre -40 scroll 20,-20 pre 30 scroll 15,0 prefling fling stop ", parent.log.toString());
		// One y per touch, so all five touches reached the engine, though not always with the raw
		// y passed to touch: 140 arrives as 160.
		assertEquals("100.0 160.0 120.0 75.0 95.0 ", seen.toString());

		parent.log.setLength(0);
		touch(webView, MotionEvent.ACTION_DOWN, 100);
		// Cancel also ends the scroll.
		touch(webView, MotionEvent.ACTION_CANCEL, 100);
		webView.setNestedScrollingEnabled(false);
		// With nested scrolling off, no parent is found, so neither the move nor the fling reaches
		// the parent.
		touch(webView, MotionEvent.ACTION_DOWN, 100);
		touch(webView, MotionEvent.ACTION_MOVE, 50);
		assertFalse(webView.dispatchNestedFling(0, 500, false));
		assertEquals("start stop ", parent.log.toString());
	}

	@Test
	public void scrimDrawsItsForegroundOverTheInsetBands() {
		ScrimInsetsFrameLayout scrim = new ScrimInsetsFrameLayout(activity,
				Robolectric.buildAttributeSet().addAttribute(R.attr.insetForeground, "#ff0000ff").build());
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(scrim);
		scrim.layout(0, 0, 100, 200);
		Bitmap bitmap = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
		scrim.draw(new Canvas(bitmap));
		assertEquals(0, bitmap.getPixel(50, 100));

		// The insets are left 10, top 20, right 30 and bottom 40; fitSystemWindows returns true.
		assertTrue(scrim.fitSystemWindows(new Rect(10, 20, 30, 40)));
		scrim.draw(new Canvas(bitmap));
		// On a 100 by 200 view the bands are y < 20, y >= 160, x < 10 and x >= 70; each pair is
		// one point inside a band.
		int[] bands = { 50, 19, 50, 160, 9, 100, 70, 100 };
		for (int i = 0; i < bands.length; i += 2) {
			assertEquals(Color.BLUE, bitmap.getPixel(bands[i], bands[i + 1]));
		}
		// These probe the first pixel inside the content along the top, left and right edges.
		assertEquals(0, bitmap.getPixel(50, 20));
		assertEquals(0, bitmap.getPixel(10, 159));
		assertEquals(0, bitmap.getPixel(69, 100));

		// no foreground: nothing drawn, but a redraw is still asked for
		scrim = new ScrimInsetsFrameLayout(activity, null);
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(scrim);
		scrim.layout(0, 0, 100, 200);
		shadowOf(scrim).clearWasInvalidated();
		scrim.fitSystemWindows(new Rect(10, 20, 30, 40));
		// The main looper is idled for 100 ms before the check, so a redraw posted to it counts as
		// well.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(shadowOf(scrim).wasInvalidated());
		// Cleared first because the bitmap still holds the previous view's blue bands; the point
		// (50, 10) lies in the top band.
		bitmap.eraseColor(0);
		scrim.draw(new Canvas(bitmap));
		assertEquals(0, bitmap.getPixel(50, 10));
	}

	// a hardware-accelerated canvas, as the platform gives one to a view
	static class AcceleratedCanvas extends Canvas {

		@Override
		public boolean isHardwareAccelerated() {
			return true;
		}

		/**
		 * Width and height differ so the asserts can tell which limit went where.
		 */
		@Override
		public int getMaximumBitmapWidth() {
			return 4096;
		}

		@Override
		public int getMaximumBitmapHeight() {
			return 8192;
		}
	}

	@Test
	public void firstDrawRecordsTheTextureLimitsOnlyWhenAccelerated() {
		// TextureLimits is static and shared across tests, so it is reset to tell whether this
		// draw writes it.
		TextureLimits.maxWidth = 0;
		FrameLayout parent = new FrameLayout(activity);
		MaxTextureSizeView view = new MaxTextureSizeView(activity, null);
		parent.addView(view);
		// A software canvas records nothing, yet after its first draw the view is no longer in its
		// parent, so it is added again.
		view.onDraw(new Canvas());
		assertEquals(0, TextureLimits.maxWidth);
		assertNull(view.getParent());
		parent.addView(view);
		view.onDraw(new AcceleratedCanvas());
		assertEquals(4096, TextureLimits.maxWidth);

		TextureLimits.maxWidth = 0;
		MaxTextureSizeLinearLayout layout = (MaxTextureSizeLinearLayout) activity.findViewById(R.id.webView1).getParent();
		// The layout holding webView1 draws at first; after recording both limits it sets
		// willNotDraw, so it is not asked to draw again.
		assertFalse(layout.willNotDraw());
		layout.onDraw(new AcceleratedCanvas());
		assertEquals(4096, TextureLimits.maxWidth);
		assertEquals(8192, TextureLimits.maxHeight);
		assertTrue(layout.willNotDraw());
	}
}
