/*
 * Base for interstitial ad helpers that run a caller's action around an ad. show stores the action
 * and tries a load through the subclass. It runs the action at once when the ad is still loading,
 * the load fails or an ad is already loaded; otherwise onClosed or onFinished runs it when the
 * subclass reports the ad closed or done. Subclasses report their state through getAdState and the
 * AdState constants.
 */
package com.fenvirix.Kraftrecipes;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "".equals(intent.getAction())) {
				String state = intent.getStringExtra("");
				switch (AudioEvents.PlaybackState.valueOf(state)) {
					case Paused: {
						// Only the first Paused broadcast after awaitingAudioItem is set stores
						// the item; clearing the flag stops later ones from replacing it.
						if (awaitingAudioItem) {
							pendingAudio = intent.getParcelableExtra("");
							awaitingAudioItem = false;
						}
						break;
					}
					default: {
						break;
					}
				}
			}
		}
	}

	static Context appContext;
	static AudioItem pendingAudio;
	static boolean awaitingAudioItem = false;

	static AudioServiceReceiver audioReceiver;

	private Runnable pendingAction;

	boolean active = true;

	protected abstract boolean canShow(Activity activity);

	protected abstract int getAdState();

	protected abstract boolean isLoaded();

	protected final void onClosed() {
		if (getAdState() == AdState.CLOSED) {
			runPendingAction();
		}
		AdController.notifyStateChanged();
	}

	protected final void onFinished() {
		if (getAdState() == AdState.SHOWING || getAdState() == AdState.CLOSED) {
			runPendingAction();
		}
		AdController.notifyStateChanged();
	}

	protected void onActivityAttached(Activity activity) {
	}

	/**
	 * Clearing after running keeps one action from running twice, even when show reaches both of
	 * its run points.
	 */
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	public final boolean show(Runnable action) {
		pendingAction = action;

		if (getAdState() == AdState.LOADING) {
			runPendingAction();
			AdController.notifyStateChanged();
		}

		boolean result = tryLoad();

		if (!result || getAdState() == AdState.LOADED) {
			runPendingAction();
			AdController.notifyStateChanged();
		}

		return result;
	}

	protected abstract boolean tryLoad();
}
