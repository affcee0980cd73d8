/*
 * Passes a camera auto-focus result to a registered Handler as a message, sent 1.5 seconds later.
 * Each registration through setHandler delivers at most one message.
 */
package com.aldelin.express.code;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class AutoFocusHandler implements Camera.AutoFocusCallback {
	private static final String TAG = AutoFocusHandler.class.getSimpleName();
	private Handler handler;
	private int message;

	void setHandler(Handler handler, int message) {
		this.handler = handler;
		this.message = message;
	}

	public void onAutoFocus(boolean success, Camera camera) {
		if (handler != null) {
			Message msg = handler.obtainMessage(message, success);
			handler.sendMessageDelayed(msg, 1500L);
			// Clearing the handler makes later callbacks only log until setHandler is called
			// again.
			handler = null;
		} else {
			Log.d(TAG, "Got auto-focus callback, but no handler for it");
		}
	}
}
