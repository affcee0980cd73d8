/*
 * Posts itself on the main looper with a five-minute delay; onActivity restarts that delay and
 * shutdown cancels it, so the activity finishes only after 300000 ms with no call.
 */
package com.aldelin.express.code;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Finishes the scan screen after five minutes without a scan.
 */
final class InactivityTimer implements Runnable {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());

	InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	void onActivity() {
		handler.removeCallbacks(this);
		handler.postDelayed(this, INACTIVITY_DELAY_MS);
	}

	void shutdown() {
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		activity.finish();
	}
}
