// Stand-in for the support library's ActionBar: the two display switches the app turns on, on the platform action bar.
package android.support.v7.app;

public class ActionBar {

	private final android.app.ActionBar actionBar;

	ActionBar(android.app.ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	// shows the title
	public void c() {
		actionBar.setDisplayShowTitleEnabled(true);
	}

	// shows the home element
	public void a() {
		actionBar.setDisplayShowHomeEnabled(true);
	}
}
