// Stand-in for the support library's ContextCompat: the permission check through the platform Context.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

	public static int checkSelfPermission(Context context, String permission) {
		// Needs API 23, unlike the library's version.
		return context.checkSelfPermission(permission);
	}
}
