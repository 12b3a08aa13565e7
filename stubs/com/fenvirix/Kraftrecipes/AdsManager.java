// Stand-in for the ad service: this build names no ad network, so there is no ad view.
package com.fenvirix.Kraftrecipes;

import android.app.Activity;
import android.view.View;

public class AdsManager {

	public static View getAdView(Activity activity) {
		return null;
	}
}
