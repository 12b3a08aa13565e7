/*
 * Robolectric tests of the store section reached from the recipe page's menu, and of the
 * store-link rules in LinkUtils. pickStore clicks the item with id Menu.FIRST + 1, the id that
 * AndromoActivity gives to the section at index 1, and reads back the link of the intent it
 * started. ShadowBuild sets the device maker, and Html60219Test.onlyBrowserFor cuts the package
 * manager down, so the tests cover the store apps, the web fallbacks and the case where nothing
 * opens.
 */
package com.fenvirix.Kraftrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Market134029Test {

	Activity activity;

	@Before
	public void start() throws ClassNotFoundException {
		activity = Launch.start();
	}

	// picks the store page in the recipe page's sections menu; the link it started, or null
	String pickStore() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Cleared first so that an intent left from setup or an earlier pick is not read as this
		// pick's result.
		app.clearNextStartedActivities();
		assertTrue(shadowOf(activity).clickMenuItem(Menu.FIRST + 1));
		Intent intent = app.getNextStartedActivity();
		return intent == null ? null : intent.getDataString();
	}

	@Test
	public void sectionsMenuHoldsRefreshAndTheStorePage() {
		Menu menu = shadowOf(activity).getOptionsMenu();
		// Two items: the page's own Refresh and one section, since the page leaves itself out of
		// its menu.
		assertEquals(2, menu.size());
		assertEquals("Refresh", menu.getItem(0).getTitle());
		assertEquals("Rate This App", menu.findItem(Menu.FIRST + 1).getTitle());
		assertEquals("market://details?id=com.fenvirix.Kraftrecipes", pickStore());
	}

	@Test
	public void googlePlayFallsBackToTheWebPageThenTellsNoneOpened() {
		Html60219Test.onlyBrowserFor("http");
		// Only http resolves, so the market: link fails and the fallback web page opens instead.
		assertEquals("http://play.google.com/store/apps/details?id=com.fenvirix.Kraftrecipes", pickStore());

		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(
				new ComponentName("browser", "Browser"));
		// With the browser removed neither link opens, so no intent is started and the
		// unable_to_open_market_link toast shows.
		assertNull(pickStore());
		assertEquals(activity.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void amazonDeviceOpensTheAmazonAppstore() {
		ShadowBuild.setManufacturer("Amazon");
		// On a maker reported as Amazon the Appstore link is used, built from getAmazonId's
		// android?p= form; with only a browser, the Amazon web page opens instead.
		assertEquals("amzn://apps/android?p=com.fenvirix.Kraftrecipes", pickStore());
		Html60219Test.onlyBrowserFor("http");
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.fenvirix.Kraftrecipes", pickStore());
	}

	@Test
	public void samsungDeviceOpensGalaxyStore() {
		ShadowBuild.setManufacturer("samsung");
		assertEquals("samsungapps://ProductDetail/com.fenvirix.Kraftrecipes", pickStore());
	}

	@Test
	public void linkRules() {
		// The id comes only from a details link: details?id=a.b gives a.b; a developer link gives
		// none, so getAmazonId returns an empty string and getStoreLink falls back to this app's
		// package.
		assertEquals("android?p=a.b", LinkUtils.getAmazonId("details?id=a.b"));
		assertEquals("", LinkUtils.getAmazonId("developer?id=Fenvirix"));
		assertEquals("samsungapps://ProductDetail/a.b", LinkUtils.getStoreLink(activity, "details?id=a.b"));
		assertEquals("samsungapps://ProductDetail/com.fenvirix.Kraftrecipes",
				LinkUtils.getStoreLink(activity, "developer?id=Fenvirix"));

		// Only links that begin with the http or https Play store prefix count; the same text
		// later in a URL on another host does not.
		assertTrue(LinkUtils.isHandledLink("http://play.google.com/store/apps/details?id=a"));
		assertTrue(LinkUtils.isHandledLink("https://play.google.com/store/search?q=a"));
		assertFalse(LinkUtils.isHandledLink("https://play.google.com/music"));
		assertFalse(LinkUtils.isHandledLink("https://example.com/play.google.com/store/"));

		assertFalse(LinkUtils.tryOpenSpecialLink(activity, "https://example.com/"));
		assertTrue(LinkUtils.tryOpenSpecialLink(activity, "https://play.google.com/store/search?q=a"));
		assertEquals("market://search?q=a",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}
}
