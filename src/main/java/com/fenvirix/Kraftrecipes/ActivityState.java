/*
 * Holds two flags, checked and enabled, as plain package-visible fields.
 */
package com.fenvirix.Kraftrecipes;

class ActivityState {
	boolean checked;
	boolean enabled;
}
