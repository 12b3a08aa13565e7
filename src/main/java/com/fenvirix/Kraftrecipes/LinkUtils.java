package com.fenvirix.Kraftrecipes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

public class LinkUtils {

	// opens the link in another app; ActivityNotFoundException where none takes it
	public static void openExternalLink(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	// opens the store app's link, or the web fallback where no store app takes it; true when one opened
	public static boolean openMarketLink(Context context, String marketUrl, String fallbackUrl) {
		try {
			openExternalLink(context, marketUrl);
			return true;
		} catch (ActivityNotFoundException e) {
			try {
				openExternalLink(context, fallbackUrl);
				return true;
			} catch (ActivityNotFoundException e2) {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
	}

	// web links to Google Play's store pages
	public static boolean isHandledLink(String url) {
		return url.startsWith("http://play.google.com/store/") || url.startsWith("https://play.google.com/store/");
	}

	// opens a Google Play web link in the store app; true when opened
	public static boolean tryOpenSpecialLink(Activity activity, String url) {
		if (!isHandledLink(url)) {
			return false;
		}
		String link = url.substring(url.indexOf("/store/") + "/store/".length());
		if (link.startsWith("apps/")) {
			link = link.substring("apps/".length());
		}
		return openMarketLink(activity, "market://" + link, url);
	}

	public static boolean isAmazonStore() {
		// Compared ignoring case, as with the Samsung check.
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static boolean isSamsungStore() {
		return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
	}

	// the Amazon Appstore's name for the app of a sublink such as details?id=X, or "" where it names no app
	public static String getAmazonId(String link) {
		String id = getAppId(link);
		return id == null ? "" : "android?p=" + id;
	}

	// the Samsung store link for the sublink's app, this app where the sublink names none
	public static String getStoreLink(Context context, String link) {
		String id = getAppId(link);
		return "samsungapps://ProductDetail/" + (id == null ? context.getPackageName() : id);
	}

	private static String getAppId(String link) {
		// The market scheme makes the sublink's first word the host; only "details" gives an id,
		// and a missing id parameter gives null.
		Uri uri = Uri.parse("market://" + link);
		return "details".equals(uri.getHost()) ? uri.getQueryParameter("id") : null;
	}
}
