// Stand-in for the ad service: the states of an ad.
package com.fenvirix.Kraftrecipes;

public class AdState {

	public static final int LOADING = 0;
	public static final int LOADED = 1;
	public static final int SHOWING = 2;
	public static final int CLOSED = 3;
}
