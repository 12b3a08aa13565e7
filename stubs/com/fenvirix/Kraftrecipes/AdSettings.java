// Stand-in for the ad service: where an ad is placed.
package com.fenvirix.Kraftrecipes;

public class AdSettings {

	public enum AdPlacement {
		BANNER
	}
}
