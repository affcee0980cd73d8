/*
 * One shared instance, made by init, owns the camera. openDriver opens the camera on a surface,
 * startPreview and stopPreview run the preview, and the request methods hand one frame or one
 * focus result to a handler while previewing. Calls need the order init, openDriver, startPreview;
 * requests made before that, or after stopPreview or closeDriver, do nothing. getFramingRect and
 * buildLuminanceSource map the screen area the user aims at onto each frame.
 */
package com.aldelin.express.code;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Opens the camera, runs its preview and hands single preview frames and auto focus results to a
 * handler. The framing rectangle is the part of the screen, and of each frame, that is decoded.
 */
public final class CameraManager implements Camera.PreviewCallback {

	private static CameraManager cameraManager;

	private final Context context;
	private final AutoFocusHandler autoFocusHandler = new AutoFocusHandler();
	Camera camera;
	private boolean previewing;
	private Rect framingRect;
	private Handler previewHandler;
	private int previewMessage;

	private CameraManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the first context is kept and later calls change nothing; get returns null until this
	 * runs.
	 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				// Camera.open gives null when the device has no back camera, so the caller gets an
				// IOException instead.
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
			// the sensor is landscape, the screen portrait
			camera.setDisplayOrientation(90);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			// Cleared so that startPreview works again after the next openDriver.
			previewing = false;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			// With previewHandler null, onPreviewFrame drops a frame that is already on its way.
			previewHandler = null;
			autoFocusHandler.setHandler(null, 0);
			previewing = false;
		}
	}

	/**
	 * The next preview frame goes to handler as message: obj the data, arg1 and arg2 its size.
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		if (camera != null && previewing) {
			previewHandler = handler;
			previewMessage = message;
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Handler handler = previewHandler;
		if (handler != null) {
			// Cleared before sending, so each request yields at most one message.
			previewHandler = null;
			Camera.Size size = camera.getParameters().getPreviewSize();
			handler.obtainMessage(previewMessage, size.width, size.height, data).sendToTarget();
		}
	}

	public void requestAutoFocus(Handler handler, int message) {
		if (camera != null && previewing) {
			autoFocusHandler.setHandler(handler, message);
			camera.autoFocus(autoFocusHandler);
		}
	}

	/**
	 * The rectangle of the screen where a code is looked for, or null while the camera is closed.
	 */
	public Rect getFramingRect() {
		if (camera == null) {
			return null;
		}
		if (framingRect == null) {
			DisplayMetrics screen = context.getResources().getDisplayMetrics();
			// The rectangle is three quarters of the screen width and two thirds of that high,
			// centred. On a 720x1280 screen this gives width 540, height 360, left 90 and top 460,
			// so the rectangle is (90, 460, 630, 820). It is computed once and kept, even across
			// closeDriver.
			int width = screen.widthPixels * 3 / 4;
			int height = width * 2 / 3;
			int left = (screen.widthPixels - width) / 2;
			int top = (screen.heightPixels - height) / 2;
			framingRect = new Rect(left, top, left + width, top + height);
		}
		return framingRect;
	}

	/**
	 * The framing rectangle's part of an upright frame, scaled from the screen to the frame.
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRect();
		if (rect == null) {
			return null;
		}
		DisplayMetrics screen = context.getResources().getDisplayMetrics();
		// Screen coordinates are scaled by frame size over screen size. With the 720x1280 example
		// and an upright 480x640 frame, this gives left 60, right 420, top 230 and bottom 410, a
		// 360x180 crop.
		int left = rect.left * width / screen.widthPixels;
		int right = rect.right * width / screen.widthPixels;
		int top = rect.top * height / screen.heightPixels;
		int bottom = rect.bottom * height / screen.heightPixels;
		return new PlanarYUVLuminanceSource(data, width, height, left, top, right - left,
				bottom - top, false);
	}
}
