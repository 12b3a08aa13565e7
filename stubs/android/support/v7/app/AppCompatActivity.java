// Stand-in for the support library's AppCompatActivity: a plain Activity whose support action bar wraps the platform one.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

	public ActionBar getSupportActionBar() {
		android.app.ActionBar actionBar = getActionBar();
		return actionBar == null ? null : new ActionBar(actionBar);
	}
}
