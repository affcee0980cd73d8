/*
 * Runs on the decode thread made by CaptureActivityHandler. Each DECODE message carries a frame,
 * which is turned upright, cropped to the framing rectangle and read by one reused
 * MultiFormatReader. The outcome goes back as DECODE_SUCCEEDED with a thumbnail, or as
 * DECODE_FAILED. Possible result points found along the way go to the viewfinder from this thread.
 */
package com.aldelin.express.code;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Decodes preview frames with zxing on the decode thread and answers the capture handler.
 */
final class DecodeHandler extends Handler implements ResultPointCallback {

	static final String BARCODE_BITMAP = "barcode_bitmap";

	private final MipcaActivityCapture activity;
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();

	DecodeHandler(MipcaActivityCapture activity, Looper looper, Vector decodeFormats,
			String characterSet) {
		super(looper);
		this.activity = activity;
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		// A null or empty format list leaves the reader on its default formats.
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// Makes the reader call foundPossibleResultPoint during decoding, on this thread.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, this);
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == CaptureActivityHandler.DECODE) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		}
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		activity.getViewfinderView().addPossibleResultPoint(point);
	}

	private void decode(byte[] data, int width, int height) {
		if (width > height) {
			// a landscape sensor frame: turn its luminance upright for the portrait screen
			byte[] upright = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Rotates the luminance plane a quarter turn clockwise, so pixel (x, y) lands
					// at row x, column height-1-y. For a 4x2 frame, (0, 0) goes to index 1 and (3,
					// 1) to index 6. Only the first width*height bytes, the luminance, are copied.
					upright[x * height + height - y - 1] = data[x + y * width];
				}
			}
			data = upright;
			int swap = width;
			width = height;
			height = swap;
		}
		PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width,
				height);
		Result result = null;
		if (source != null) {
			try {
				// decodeWithState keeps the hints set in the constructor, which a decode call
				// without hints would clear.
				result = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
						source)));
			} catch (ReaderException e) {
				// no code in this frame
			} finally {
				// Reset after every frame, found or not, so that no state carries into the next
				// one.
				multiFormatReader.reset();
			}
		}
		Handler captureHandler = activity.getHandler();
		if (captureHandler == null) {
			// With no capture handler the outcome is dropped and no further frame is requested.
			return;
		}
		if (result == null) {
			Message.obtain(captureHandler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
			return;
		}
		Message message = Message.obtain(captureHandler, CaptureActivityHandler.DECODE_SUCCEEDED,
				result);
		Bundle bundle = new Bundle();
		bundle.putParcelable(BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(),
				source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
		message.setData(bundle);
		message.sendToTarget();
	}
}
