// Stand-in for the ad service: with no ad network there is no banner to show, so its layout is hidden.
package com.fenvirix.Kraftrecipes;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public class AdController {

	public static void loadBanner(Activity activity, LinearLayout layout, AdSettings.AdPlacement placement) {
		layout.setVisibility(View.GONE);
	}

	public static void notifyStateChanged() {
	}
}
