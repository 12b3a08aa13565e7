package com.fenvirix.Kraftrecipes;

// the largest bitmap size that the hardware-accelerated canvas takes
public class TextureLimits {
	/**
	 * Zero, as static ints start, until something records them.
	 */
	public static int maxWidth;
	public static int maxHeight;
}
