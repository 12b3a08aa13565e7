package com.fenvirix.Kraftrecipes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The host's part: starts the app's launcher activity on Robolectric's device and prints what the screen holds.
// Not a test of its own: run it with mvn test -Dtest=Launch
@RunWith(RobolectricTestRunner.class)
public class Launch {

	static Activity start() throws ClassNotFoundException {
		// Null, and so a NullPointerException below, where the manifest declares no launcher
		// activity.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// asSubclass throws ClassCastException where the launcher class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start, post-create, resume and visible, so the menu and page exist on
		// return.
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	@Test
	public void run() throws ClassNotFoundException {
		Activity activity = start();
		WebView webView = (WebView) activity.findViewById(R.id.webView1);
		System.out.println("activity: " + activity.getClass().getName());
		System.out.println("webView1 loaded: " + shadowOf(webView).getLastLoadedUrl());
		// The options menu as the user would open it, one title per line.
		Menu menu = shadowOf(activity).getOptionsMenu();
		for (int i = 0; i < menu.size(); ++i) {
			System.out.println("menu: " + menu.getItem(i).getTitle());
		}
	}
}
