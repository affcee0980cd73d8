/*
 * The constructor starts the decode thread and the preview, so the camera driver must already be
 * open. scanning is the one flag that decides whether a failed frame or a focus result leads to
 * another request.
 */
package com.aldelin.express.code;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.Result;

import java.util.Vector;

/**
 * Runs a scan on MipcaActivityCapture: preview frames go one at a time to a decode thread, and a
 * result comes back here for handleDecode. A frame without a code asks for the next one.
 */
public final class CaptureActivityHandler extends Handler {

	/**
	 * DECODE goes to the decode thread and the others come back to this handler, so the values
	 * must stay distinct.
	 */
	static final int DECODE = 1;
	static final int DECODE_SUCCEEDED = 2;
	static final int DECODE_FAILED = 3;
	static final int AUTO_FOCUS = 4;
	static final int RESTART_SCAN = 5;

	private final MipcaActivityCapture activity;
	private final HandlerThread decodeThread;
	private final DecodeHandler decodeHandler;
	private boolean scanning;

	CaptureActivityHandler(MipcaActivityCapture activity, Vector decodeFormats,
			String characterSet) {
		this.activity = activity;
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new DecodeHandler(activity, decodeThread.getLooper(), decodeFormats,
				characterSet);
		CameraManager.get().startPreview();
		restartScan();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case AUTO_FOCUS:
			if (scanning) {
				// While scanning, each focus result asks for focus again, so focusing repeats
				// until a result arrives or quit runs.
				CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
			}
			break;
		case DECODE_SUCCEEDED:
			// Cleared first so that a DECODE_FAILED still in the queue cannot ask for another
			// frame after the result.
			scanning = false;
			activity.handleDecode((Result) message.obj,
					(Bitmap) message.getData().getParcelable(DecodeHandler.BARCODE_BITMAP));
			break;
		case RESTART_SCAN:
			restartScan();
			break;
		case DECODE_FAILED:
			if (scanning) {
				CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Looks for the next code, after a result.
	 */
	public void restartScan() {
		// The guard stops a second frame request while one is still outstanding.
		if (!scanning) {
			scanning = true;
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
			CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
			activity.drawViewfinder();
		}
	}

	/**
	 * Stops the preview and the decode thread.
	 */
	public void quit() {
		scanning = false;
		CameraManager.get().stopPreview();
		decodeThread.quit();
		try {
			// Waits at most half a second for the decode thread; an interrupt only ends the wait.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// go on closing
		}
		// Drops replies queued before quit so that none reach the activity afterwards.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
		removeMessages(AUTO_FOCUS);
		removeMessages(RESTART_SCAN);
	}
}
