/*
 * Opens a store link built from the Market134029_sublink string, shaping the URL for whichever
 * store LinkUtils reports and passing LinkUtils.openMarketLink a primary URL plus a web fallback.
 */
package com.fenvirix.Kraftrecipes;

import android.content.Context;
import android.widget.Toast;

public class Market134029 {

	public void runIntent(Context context) {
		String link = context.getApplicationContext().getResources().getString(R.string.Market134029_sublink);
		if (LinkUtils.isAmazonStore()) {
			String id = LinkUtils.getAmazonId(link);
			if (id.length() > 0) {
				String marketUrl = "amzn://apps/" + id;
				String fallbackUrl = "http://www.amazon.com/gp/mas/dl/" + id;
				LinkUtils.openMarketLink(context, marketUrl, fallbackUrl);
			} else {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		} else if (LinkUtils.isSamsungStore()) {
			String marketUrl = LinkUtils.getStoreLink(context, link);
			if (marketUrl != null && !marketUrl.equals("")) {
				LinkUtils.openMarketLink(context, marketUrl, marketUrl);
			}
		} else {
			String marketUrl = "market://" + link;
			String fallbackUrl = "";
			// Links starting with details? or developer? get apps/ inserted into the web fallback
			// path; any other link is appended to store/ as is.
			if (!(link.startsWith("details?") || link.startsWith("developer?"))) {
				fallbackUrl = "http://play.google.com/store/" + link;
			} else {
				fallbackUrl = "http://play.google.com/store/apps/" + link;
			}
			LinkUtils.openMarketLink(context, marketUrl, fallbackUrl);
		}
	}

}
