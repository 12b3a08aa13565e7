/*
 * Plain unit tests, without Robolectric, of when InterstitialHelperBase runs the action passed to
 * show: after a shown ad finishes or closes, or at once when no ad is shown. The Interstitial
 * subclass plays the ad network: tryLoad moves state to stateAfterLoad and answers with loads.
 * runs counts how often the action has run.
 */
package com.fenvirix.Kraftrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class InterstitialHelperBaseTest {

	// the ad network's part: the state its ad is in once tryLoad has answered
	static class Interstitial extends InterstitialHelperBase {

		int state;
		int stateAfterLoad;
		/**
		 * False makes tryLoad report a failed load.
		 */
		boolean loads = true;

		Interstitial(int state, int stateAfterLoad) {
			this.state = state;
			this.stateAfterLoad = stateAfterLoad;
		}

		@Override
		protected boolean canShow(Activity activity) {
			return true;
		}

		@Override
		protected int getAdState() {
			return state;
		}

		@Override
		protected boolean isLoaded() {
			return state == AdState.LOADED;
		}

		@Override
		protected boolean tryLoad() {
			state = stateAfterLoad;
			return loads;
		}
	}

	int runs;

	final Runnable action = new Runnable() {
		@Override
		public void run() {
			++runs;
		}
	};

	@Test
	public void actionWaitsForTheShownAdToFinish() {
		Interstitial ad = new Interstitial(AdState.LOADED, AdState.SHOWING);
		assertTrue(ad.show(action));
		assertEquals(0, runs);
		// onFinished runs the deferred action once; later onFinished or onClosed calls do not run
		// it again.
		ad.onFinished();
		assertEquals(1, runs);
		ad.onFinished();
		ad.onClosed();
		assertEquals(1, runs);
	}

	@Test
	public void closedRunsTheActionOnlyOnceTheAdIsClosed() {
		Interstitial ad = new Interstitial(AdState.LOADED, AdState.SHOWING);
		ad.show(action);
		// onClosed is ignored while the ad still reports SHOWING; after CLOSED, two close calls
		// still run the action once.
		ad.onClosed();
		assertEquals(0, runs);
		ad.state = AdState.CLOSED;
		ad.onClosed();
		ad.onClosed();
		assertEquals(1, runs);
	}

	@Test
	public void actionRunsAtOnceWhenNoAdIsShown() {
		assertTrue(new Interstitial(AdState.LOADING, AdState.LOADING).show(action));
		assertEquals(1, runs);
		// The action runs at once here, even though tryLoad leaves this ad LOADED.
		assertTrue(new Interstitial(AdState.LOADING, AdState.LOADED).show(action));
		assertEquals(2, runs);
		assertTrue(new Interstitial(AdState.CLOSED, AdState.LOADED).show(action));
		assertEquals(3, runs);

		Interstitial failing = new Interstitial(AdState.CLOSED, AdState.CLOSED);
		failing.loads = false;
		// A failed load makes show return false, yet the action still runs.
		assertFalse(failing.show(action));
		assertEquals(4, runs);
	}
}
