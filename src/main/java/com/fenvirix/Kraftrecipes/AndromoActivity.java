/*
 * Base for the app's section activities: onCreate builds the layout through initLayout, and the
 * options menu lists every section named by getActivityClasses except the running one. An item's
 * id is Menu.FIRST plus the section's index. onOptionsItemSelected maps the id back to that index,
 * then either starts the section as an activity or, for a class that is not an Activity, builds it
 * with its no-argument constructor and calls its runIntent(Context).
 */
package com.fenvirix.Kraftrecipes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

public abstract class AndromoActivity extends AppCompatActivity {

	public abstract String[] getActivityClasses();

	protected abstract boolean isAdsEnabled();

	protected abstract void initLayout();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
	}

	// one item per section of the app other than this one
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		String[] activityClasses = getActivityClasses();
		String[] titles = getResources().getStringArray(R.array.activity_000_titles);
		for (int i = 0; i < activityClasses.length; ++i) {
			// Class names are relative to the package; the skipped entry leaves a gap in the ids
			// but keeps each id tied to its index.
			if (!getClass().getName().equals(getPackageName() + "." + activityClasses[i])) {
				// Titles are read at the same index, so the titles array must be at least as long
				// as activityClasses.
				menu.add(Menu.NONE, Menu.FIRST + i, Menu.NONE, titles[i]);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String[] activityClasses = getActivityClasses();
		int index = item.getItemId() - Menu.FIRST;
		// Ids outside the section range, such as the subclass's own items, go to the default
		// handling.
		if (index < 0 || index >= activityClasses.length) {
			return super.onOptionsItemSelected(item);
		}
		try {
			Class<?> section = Class.forName(getPackageName() + "." + activityClasses[index]);
			if (Activity.class.isAssignableFrom(section)) {
				startActivity(new Intent(this, section));
			} else {
				section.getMethod("runIntent", Context.class).invoke(section.getDeclaredConstructor().newInstance(), this);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		return true;
	}
}
