/*
 * Holds the playback-state enum, whose only value is Paused.
 */
package com.fenvirix.Kraftrecipes;

public class AudioEvents {

	public enum PlaybackState {
		Paused
	}
}
