/*
 * Robolectric tests of the Html60219 web page activity, driving it the way the platform would.
 * Each test starts the launcher through Launch.start, takes the WebViewClient from the web view's
 * shadow and calls its callbacks directly. Started intents are read back one at a time from the
 * shadow application. The package manager is made to resolve nothing, or only a browser, to cover
 * links that no app takes. openLink asserts that each link is intercepted, so the last loaded URL
 * shows whether the page followed the link itself.
 */
package com.fenvirix.Kraftrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Html60219Test {

	/**
	 * The page loaded at start; when a test expects it back after a link, that link did not
	 * navigate the web view.
	 */
	static final String PAGE = "file:///android_asset/Html60219/index.html";

	ShadowApplication app;
	Html60219 activity;
	WebView webView;
	WebViewClient client;

	@Before
	public void start() throws ClassNotFoundException {
		app = shadowOf(RuntimeEnvironment.getApplication());
		// The launcher must be Html60219, or this cast fails.
		show((Html60219) Launch.start());
	}

	/**
	 * Rebinds the fields to a newly built activity; call it after each buildActivity so later
	 * steps use that activity's web view and client rather than the first one's.
	 */
	void show(Html60219 shown) {
		activity = shown;
		webView = (WebView) activity.findViewById(R.id.webView1);
		client = shadowOf(webView).getWebViewClient();
	}

	Intent next() {
		// Removes and returns the oldest intent started and not yet read, or null when none is
		// left.
		return app.getNextStartedActivity();
	}

	// no app takes any link, as on a device with none installed
	void noApps() {
		// With checkActivities on, startActivity throws ActivityNotFoundException when nothing
		// resolves the intent, instead of just recording it.
		app.checkActivities(true);
	}

	// of all apps, only a browser, which takes the scheme's links but no file type
	static void onlyBrowserFor(String scheme) {
		// Static so Market134029Test can use it too; it turns the resolution check on itself, so
		// an intent the browser's filter does not match fails to start.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("browser", "Browser");
		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packageManager.addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// Only a scheme is declared, so an intent that carries a MIME type such as application/pdf
		// does not match this filter.
		filter.addDataScheme(scheme);
		packageManager.addIntentFilterForActivity(browser, filter);
	}

	String openLink(String url) {
		// Every link must be intercepted; the returned URL tells whether the activity loaded the
		// link in the page or left the page as it was.
		assertTrue(client.shouldOverrideUrlLoading(webView, url));
		return shadowOf(webView).getLastLoadedUrl();
	}

	@Test
	public void aGivenPageLoadsInsteadOfTheDefault() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Html60219.class);
		intent.putExtra("com.fenvirix.Kraftrecipes.NAVIGATION_PAGE", "/b.html");
		show(Robolectric.buildActivity(Html60219.class, intent).setup().get());
		assertEquals("file:///android_asset/Html60219/b.html", shadowOf(webView).getLastLoadedUrl());

		// An empty extra counts as none, so the default index loads.
		intent.putExtra("com.fenvirix.Kraftrecipes.NAVIGATION_PAGE", "");
		show(Robolectric.buildActivity(Html60219.class, intent).setup().get());
		assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void refreshReloadsAndShowsProgressWhileLoading() {
		MenuItem refresh = shadowOf(activity).getOptionsMenu().findItem(R.id.refresh);
		// The click goes through onOptionsItemSelected and reloads the current page instead of
		// loading a URL.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
		assertEquals(1, shadowOf(webView).getReloadInvocations());

		// While a page loads the refresh item carries an action view, and finishing the load
		// removes it.
		client.onPageStarted(webView, PAGE, null);
		assertNotNull(refresh.getActionView());
		client.onPageFinished(webView, PAGE);
		assertNull(refresh.getActionView());

		// the menu made while a page loads
		ActivityController<Html60219> controller = Robolectric.buildActivity(Html60219.class).create();
		show(controller.get());
		client.onPageStarted(webView, PAGE, null);
		// Here the options menu is built only after the load has begun, so building the menu must
		// itself read the loading state.
		controller.start().resume().visible();
		assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.refresh).getActionView());
	}

	@Test
	public void backStepsThroughHistoryThenFinishes() {
		shadowOf(webView).pushEntryToHistory(PAGE);
		shadowOf(webView).pushEntryToHistory("file:///android_asset/Html60219/b.html");
		// Back is sent as a down-up pair; with two history entries the first press steps back one
		// page.
		pressBack();
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertEquals(PAGE, webView.getUrl());
		assertFalse(activity.isFinishing());

		// With one entry left the web view cannot go back, so the second press finishes the
		// activity.
		pressBack();
		assertTrue(activity.isFinishing());
	}

	void pressBack() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void telDialsOrToldNoDialer() {
		// A tel: link starts a dial intent; with no dialer the page stays and a toast says so.
		openLink("tel:555");
		assertEquals(Intent.ACTION_DIAL, next().getAction());

		noApps();
		assertEquals(PAGE, openLink("tel:555"));
		assertEquals(activity.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void appLinksOpenTheirAppOrLoadInThePage() {
		// Each of these links is handed to another app as a VIEW intent with the link unchanged
		// while the page stays; once no app takes them, the web view loads the link itself.
		String[] links = { "mailto:a@b.c", "geo:1,2", "market://details?id=x", "vnd.youtube:abc" };
		for (String link : links) {
			assertEquals(PAGE, openLink(link));
			Intent intent = next();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(link, intent.getDataString());
		}
		noApps();
		for (String link : links) {
			assertEquals(link, openLink(link));
		}
	}

	@Test
	public void playWebLinkOpensTheStoreApp() {
		openLink("https://play.google.com/store/apps/details?id=com.example");
		assertEquals("market://details?id=com.example", next().getDataString());
	}

	@Test
	public void otherLinksLoadInThePageAndBlankReloadsTheLast() {
		// Ordinary web links load in the page, about:blank reloads the page loaded last (here
		// PAGE), and none of the three starts an app.
		assertEquals("https://example.com/a", openLink("https://example.com/a"));
		openLink(PAGE);
		assertEquals(PAGE, openLink("about:blank"));
		assertNull(next());
	}

	@Test
	public void downloadOpensAViewerOrTheLink() {
		String url = "https://example.com/a.pdf";
		// A download first goes to a viewer for its MIME type.
		shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 1);
		Intent intent = next();
		assertEquals(url, intent.getDataString());
		assertEquals("application/pdf", intent.getType());

		// The browser declares no types, so the typed intent matches nothing and the link is sent
		// again without a type.
		onlyBrowserFor("https");
		shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 1);
		intent = next();
		assertEquals(url, intent.getDataString());
		assertNull(intent.getType());
	}

	@Test
	public void geolocationIsDeniedAndALateAnswerIsHarmless() {
		// A one-element array lets the anonymous callback record its answer; it stays null until
		// the callback runs.
		final Boolean[] allowed = { null };
		shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
				new GeolocationPermissions.Callback() {
					@Override
					public void invoke(String origin, boolean allow, boolean retain) {
						allowed[0] = allow;
					}
				});
		// The prompt is answered at once, with allow false.
		assertEquals(Boolean.FALSE, allowed[0]);

		// A permission result with empty arrays must not throw; the test passes if this call
		// returns.
		activity.onRequestPermissionsResult(1, new String[0], new int[0]);
	}

	@Test
	public void recreatedPageIsRestoredNotReloaded() {
		ActivityController<Html60219> controller = Robolectric.buildActivity(Html60219.class).setup();
		show(controller.get());
		shadowOf(webView).pushEntryToHistory("https://example.com/a");
		// After recreate the web view shows the page pushed before, not PAGE, so its state is
		// restored rather than loaded afresh.
		show(controller.recreate().get());
		assertEquals("https://example.com/a", webView.getUrl());
	}

	@Test
	public void bannerAreaIsHiddenWithNoAdNetwork() {
		assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
		assertFalse(activity.isAdsEnabled());
	}
}
