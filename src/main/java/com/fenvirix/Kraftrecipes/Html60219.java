/*
 * Hosts one web page in a WebView and keeps navigation inside the app where it can. onCreate
 * configures the view and picks the start page from an intent extra, saved state or a string
 * resource. PageWebViewClient then decides for each link whether LinkUtils, the dialer, another
 * app's VIEW intent or this same view handles it. PermissionWebChromeClient turns a page's
 * location request into a runtime permission request and parks the WebView callback in fields
 * until onRequestPermissionsResult answers it. The loading flag and refreshMenuItem let page
 * events and menu creation, in either order, show or clear the progress spinner.
 */
package com.fenvirix.Kraftrecipes;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Html60219 extends AndromoActivity {
	
	private static ActivityState sharedState = new ActivityState();

	/**
	 * Position of this class's name in the activity_000_classes array; onCreate looks it up while
	 * it is still -1, and it stays -1 if no entry matches.
	 */
	int activityIndex = -1;
	private int savedIndex = -1;
	/**
	 * When true, links that are not asset URLs go to an outside app rather than loading in this
	 * WebView.
	 */
	private boolean openExternally = false;
	/**
	 * Set by onPageStarted and cleared by onPageFinished; onCreateOptionsMenu reads it so a menu
	 * built mid-load still shows the spinner.
	 */
	private boolean loading = false;
	/**
	 * Gates both the WebView geolocation setting and the answer given to page location prompts;
	 * while false each prompt is denied.
	 */
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;

	/**
	 * Hold the one pending location prompt between onGeolocationPermissionsShowPrompt and
	 * onRequestPermissionsResult, which clears both after answering.
	 */
	private GeolocationPermissions.Callback geolocationCallback = null;
	private String geolocationOrigin = null;

	WebView webView;
	MenuItem refreshMenuItem;

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final boolean isAdsEnabled() {

		// computed once and shared by all instances of this activity
		if (!sharedState.checked) {
			// The first operand compares two equal literals and is false, so the cached answer is
			// whether AdsManager.getAdView returns a view for this activity.
			sharedState.enabled = !"none".equals("none") || AdsManager.getAdView(this) != null;
			sharedState.checked = true;
		}

		return sharedState.enabled;
	}

	@Override
	protected final void initLayout() {
		setContentView(R.layout.webview_main);
	}

	/**
	 * Swaps the refresh item for an indeterminate progress view; before the menu is inflated it
	 * does nothing, and onPageFinished restores the item by clearing the action view.
	 */
	protected final void showLoadingIndicator() {
		if (refreshMenuItem != null) {
			MenuItemCompat.setActionView(refreshMenuItem, R.layout.actionbar_indeterminate_progress);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// calls a no-argument WebView method by name, ignoring failures
	private void invokeWebViewMethod(String methodName) {

		if (webView == null) {
			return;
		}

		// Reflection finds a public no-argument method of WebView by name; onPause and onResume
		// use it to pause and resume the page along with the activity.
		try {
			WebView.class.getMethod(methodName).invoke(webView);
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Compares this class's full name with the package name, a dot and each array entry in
		// turn; with entries Main and Html60219 and a matching package name, the index is 1.
		if (activityIndex == -1) {
			int index = -1;
			String[] activityClasses = getResources().getStringArray(R.array.activity_000_classes);
			String currentClass = this.getClass().getName();
			String activityPrefix = this.getPackageName() + ".";
			for (int i = 0, length = activityClasses.length; i < length; ++i) {
				if (currentClass.equals(activityPrefix + activityClasses[i])) {
					index = i;
					break;
				}
			}
			activityIndex = index;
		}

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
		}

		// Creates the cookie sync singleton before onResume, onPause and onPageFinished call
		// getInstance on it.
		CookieSyncManager.createInstance(this);

		webView = findViewById(R.id.webView1);

		webView.setWebChromeClient(new PermissionWebChromeClient());

		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new PageWebViewClient());

		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// zoomEnabled drives all five zoom and viewport settings; pinch zoom stays on while the
		// on-screen zoom buttons are hidden.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// A download opens a VIEW intent for the URL with its MIME type; when no app takes it,
		// LinkUtils.openExternalLink gets the bare URL instead.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					LinkUtils.openExternalLink(webView.getContext(), url);
				}
			}
		});

		Intent passedIntent = getIntent();
		String pageUrl = "";
		if (passedIntent != null) {
			pageUrl = passedIntent.getStringExtra("com.fenvirix.Kraftrecipes.NAVIGATION_PAGE");
		}
		// A non-empty extra wins over saved state, so recreating the activity from the same intent
		// reloads that page instead of restoring history; the extra is appended straight to the
		// asset prefix with no separator added.
		if (pageUrl != null && !pageUrl.equals("")) {
			pageUrl = "file:///android_asset/Html60219" + pageUrl;
			webView.loadUrl(pageUrl);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Html60219_webview_content));
		}

		{
			LinearLayout banner = findViewById(R.id.contentAdLayout);
			AdController.loadBanner(Html60219.this, banner, AdSettings.AdPlacement.BANNER);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// The menu can be created after a page has started loading, so the saved loading flag
		// decides whether the spinner appears right away.
		refreshMenuItem = menu.findItem(R.id.refresh);
		if (loading) {
			showLoadingIndicator();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and only reaches the default handling once there is
		// nothing to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh: {
				if (webView != null) {
					webView.reload();
				}
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Request code 1 is the one the location prompt uses; with no prompt pending, this
			// case falls through to the superclass.
			case 1: {
				if (geolocationCallback != null && geolocationOrigin != null) {
					// An empty result array, as from an interrupted request, counts as denied; the
					// last argument false tells the WebView not to remember the answer.
					boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
					geolocationCallback.invoke(geolocationOrigin, granted, false);
					geolocationCallback = null;
					geolocationOrigin = null;
					break;
				}
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// History saved here is restored in onCreate only when the intent carries no page extra.
		webView.saveState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private final class PageWebViewClient extends WebViewClient {

		/**
		 * Last URL loaded or handed off by shouldOverrideUrlLoading; an about:blank navigation
		 * reloads it.
		 */
		String lastUrl = "";

		@Override
		public final WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public final boolean shouldOverrideUrlLoading(final WebView view, String url) {

			boolean handled = false;

			// Scheme dispatch runs only for a non-empty URL; LinkUtils gets first refusal, and the
			// scheme checks run when it does not open the link.
			if (!(url == null || url.equals(""))) {
				Uri parsedUri = Uri.parse(url);
				String protocol = null;
				if (parsedUri != null) {
					protocol = parsedUri.getScheme();
				}
				if (LinkUtils.isHandledLink(url)) {
					if (LinkUtils.tryOpenSpecialLink(Html60219.this, url)) {
						return true;
					}
				}
				if (protocol != null) {
					// A tel link always returns true, even when no dialer exists, so the WebView
					// never tries to load it; the failure only shows a toast.
					if (protocol.equals("tel")) {
						try {
							Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
							startActivity(dialIntent);
							lastUrl = url;
							return true;
						} catch (Exception e) {
							Toast toast = Toast.makeText(getApplicationContext(), R.string.dialer_not_available, Toast.LENGTH_SHORT);
							toast.show();
							return true;
						}
					} else if (protocol.equals("mailto") || protocol.equals("geo") || protocol.equals("market")) {
						try {
							Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(sendIntent);
							lastUrl = url;
							return true;
						} catch (Exception e) {
							view.loadUrl(url);
							lastUrl = url;
							return true;
						}
					} else if (protocol.equals("vnd.youtube")) {
						try {
							Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(youtubeIntent);
							lastUrl = url;
							return true;
						} catch (Exception e) {
							view.loadUrl(url);
							lastUrl = url;
							return true;
						}
					}
				}
			}

			// Asset URLs stay in this WebView; anything else goes to an outside app, with a load
			// here as the fallback if that throws.
			if (openExternally) {
				try {
					if (!URLUtil.isAssetUrl(url)) {
						try {
							LinkUtils.openExternalLink(view.getContext(), url);
							lastUrl = url;
							handled = true;
						} catch (ActivityNotFoundException e) {
							view.loadUrl(url);
							lastUrl = url;
							handled = true;
						}
					} else {
						view.loadUrl(url);
						lastUrl = url;
						handled = true;
					}
				} catch (Exception e) {
					view.loadUrl(url);
					lastUrl = url;
					handled = true;
				}
			} else if (!url.equals("file:///android_asset/webkit/")) {
				if (!url.equals("about:blank")) {
					view.loadUrl(url);
					lastUrl = url;
				} else {
					view.loadUrl(lastUrl);
				}
				handled = true;
			}

			return handled;
		}

		@Override
		public final void onLoadResource(WebView view, String url) {
		}

		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			loading = true;
			showLoadingIndicator();
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			loading = false;
			if (refreshMenuItem != null) {
				MenuItemCompat.setActionView(refreshMenuItem, null);
			}
			CookieSyncManager.getInstance().sync();
		}

		@Override
		public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		}
	}

	private final class PermissionWebChromeClient extends WebChromeClient {

		@Override
		public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
				long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants double the page's estimated size whatever the current quota; for example an
			// estimate of 5 MB raises the quota to 10 MB.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			// Three outcomes: feature off means deny, permission already held means allow,
			// otherwise the callback is parked and the user is asked, with an explanatory dialog
			// first when the platform says a rationale is due.
			if (geolocationEnabled) {
				if (ContextCompat.checkSelfPermission(Html60219.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					geolocationCallback = callback;
					geolocationOrigin = origin;
					if (ActivityCompat.shouldShowRequestPermissionRationale(Html60219.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
						String message = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									// OK goes on to the system permission request with code 1;
									// Cancel and dismissing the dialog deny straight away without
									// it.
									case DialogInterface.BUTTON_POSITIVE: {
										ActivityCompat.requestPermissions(Html60219.this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 1);
										break;
									}
									case DialogInterface.BUTTON_NEGATIVE: {
										geolocationCallback.invoke(geolocationOrigin, false, false);
										break;
									}
								}
							}
						};
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								geolocationCallback.invoke(geolocationOrigin, false, false);
							}
						};
						AlertDialog.Builder builder = new AlertDialog.Builder(Html60219.this).setMessage(message);
						builder.setPositiveButton(android.R.string.ok, listener);
						builder.setNegativeButton(android.R.string.cancel, listener);
						builder.setOnCancelListener(cancelListener);
						builder.create().show();
					} else {
						ActivityCompat.requestPermissions(Html60219.this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 1);
					}
				} else {
					callback.invoke(origin, true, false);
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
	}
}
