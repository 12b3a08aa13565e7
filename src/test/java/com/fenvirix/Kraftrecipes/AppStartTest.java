/*
 * Starts the app's launcher activity through Launch.start and checks that its web view was sent to
 * the bundled Html60219 index page in the assets.
 */
package com.fenvirix.Kraftrecipes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherOpensTheRecipePage() throws ClassNotFoundException {
		WebView webView = (WebView) Launch.start().findViewById(R.id.webView1);
		assertEquals("file:///android_asset/Html60219/index.html", shadowOf(webView).getLastLoadedUrl());
	}
}
