/*
 * Draws the scanning overlay from CameraManager's framing rectangle. The area outside the frame is
 * tinted, and the inside shows either a frozen result bitmap or live marks. The live marks are
 * green corner marks, a moving scan line, a hint text and candidate result points. Points queued
 * through addPossibleResultPoint are drawn as large dots for one frame, as small dots on the next,
 * and are then dropped. While no result bitmap is set, each draw asks for a repaint of the frame
 * area 10 ms later, which drives the animation.
 */
package com.aldelin.express.code;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.aldelin.express.R;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the scanning line
 * animation and result points.
 */
public final class ViewfinderView extends View {

	private Paint paint;
	private Bitmap resultBitmap;
	private final int maskColor;
	private final int resultColor;
	private final int possibleResultColor;
	private Collection<ResultPoint> possibleResultPoints;
	private Collection<ResultPoint> lastResultPoints;
	/**
	 * Set on the first draw that has a frame, so scanLineY starts at the frame top only once;
	 * frameBottom is recorded here, but drawing reads currentFrame.bottom.
	 */
	boolean initialized;
	/**
	 * Static, so every instance uses the density of the most recently constructed one.
	 */
	private static float density;
	private int scanLineY;
	private int cornerLength;
	private int frameBottom;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		density = context.getResources().getDisplayMetrics().density;
		// Corner arm length in pixels is 20 dp; for example, 40 px at density 2.0.
		cornerLength = (int) (20.0f * density);
		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		possibleResultColor = resources
				.getColor(R.color.possible_result_points);
		// Replaced by a fresh set each time onDraw takes its points.
		possibleResultPoints = new HashSet<ResultPoint>(5);
	}

	public void clearResultBitmap() {
		resultBitmap = null;
		invalidate();
	}

	/**
	 * Points collect here until the next onDraw draws them and swaps in an empty set.
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		possibleResultPoints.add(point);
	}

	@Override
	public void onDraw(Canvas canvas) {
		Rect currentFrame = CameraManager.get().getFramingRect();
		// With no framing rect, nothing is drawn and no repaint is scheduled, so the overlay stays
		// empty until something else invalidates it.
		if (currentFrame == null) {
			// Camera isn't running yet.
			
		} else {
			if (!initialized) {
				initialized = true;
				scanLineY = currentFrame.top;
				frameBottom = currentFrame.bottom;
			}

			int width = canvas.getWidth();
			int height = canvas.getHeight();

			// Draw the exterior (i.e. outside the framing rect) darkened
			paint.setColor(resultBitmap != null ? resultColor : maskColor);
			// The four rectangles tile the canvas above, left of, right of and below the frame;
			// the +1 keeps the frame's bottom row and right column unmasked.
			canvas.drawRect(0, 0, width, currentFrame.top, paint);
			canvas.drawRect(0, currentFrame.top, currentFrame.left,
					currentFrame.bottom + 1, paint);
			canvas.drawRect(currentFrame.right + 1, currentFrame.top, width,
					currentFrame.bottom + 1, paint);
			canvas.drawRect(0, currentFrame.bottom + 1, width, height, paint);

			if (resultBitmap != null) {
				// Draw the opaque result bitmap over the scanning rectangle
				paint.setAlpha(255);
				canvas.drawBitmap(resultBitmap, currentFrame.left,
						currentFrame.top, paint);
			} else {

				// Draw the framing rect corner UI elements
				int pointTop = 10;
				int pointLeft = 10;
				int pointWidth = 10;

				paint.setColor(Color.GREEN);

				// Top-left corner
				canvas.drawRect(currentFrame.left, currentFrame.top,
						currentFrame.left + cornerLength, currentFrame.top
								+ pointWidth, paint);
				canvas.drawRect(currentFrame.left, currentFrame.top,
						currentFrame.left + pointLeft, currentFrame.top
								+ cornerLength, paint);

				// Top-right corner
				canvas.drawRect(currentFrame.right - cornerLength,
						currentFrame.top, currentFrame.right, currentFrame.top
								+ pointTop, paint);
				canvas.drawRect(currentFrame.right - pointWidth,
						currentFrame.top, currentFrame.right, currentFrame.top
								+ cornerLength, paint);

				// Bottom-left corner
				canvas.drawRect(currentFrame.left, currentFrame.bottom
						- pointWidth, currentFrame.left + cornerLength,
						currentFrame.bottom, paint);
				canvas.drawRect(currentFrame.left, currentFrame.bottom
						- cornerLength, currentFrame.left + pointWidth,
						currentFrame.bottom, paint);

				// Bottom-right corner
				canvas.drawRect(currentFrame.right - cornerLength,
						currentFrame.bottom - pointTop, currentFrame.right,
						currentFrame.bottom, paint);
				canvas.drawRect(currentFrame.right - pointWidth,
						currentFrame.bottom - cornerLength, currentFrame.right,
						currentFrame.bottom, paint);

				// Move the scanning line down and wrap it back to the top
				scanLineY+=5;
				if (scanLineY >= currentFrame.bottom) {
					scanLineY = currentFrame.top;
				}
				
				// A 6 px tall bar centred on scanLineY, inset 5 px from each side of the frame.
				canvas.drawRect(currentFrame.left + 5, scanLineY - 3,
						currentFrame.right - 5, scanLineY + 3, paint);

				paint.setColor(Color.WHITE);
				paint.setTextSize(16 * density);
				// Alpha 64, set after the colour, makes the hint text about a quarter opaque; its
				// baseline sits 30 dp below the frame.
				paint.setAlpha(64);
				paint.setTypeface(Typeface.create("System", Typeface.BOLD));
				String scanText = getResources().getString(R.string.scan_text);
				canvas.drawText(scanText, currentFrame.left, currentFrame.bottom
						+ (30 * density), paint);

				Collection<ResultPoint> currentPossible = possibleResultPoints;
				Collection<ResultPoint> currentLast = lastResultPoints;
				// Rotates the point sets: new points become the last set, and with no new points
				// the last set is cleared, so old dots show for exactly one more frame.
				if (currentPossible.isEmpty()) {
					lastResultPoints = null;
				} else {
					possibleResultPoints = new HashSet<ResultPoint>(5);
					lastResultPoints = currentPossible;
					paint.setAlpha(255);
					paint.setColor(possibleResultColor);
					for (ResultPoint point : currentPossible) {
						// Point coordinates are treated as offsets from the frame's top-left
						// corner.
						canvas.drawCircle(
								currentFrame.left + point.getX(),
								currentFrame.top + point.getY(), 6.0f, paint);
					}
				}
				if (currentLast != null) {
					paint.setAlpha(127);
					paint.setColor(possibleResultColor);
					for (ResultPoint point : currentLast) {
						canvas.drawCircle(
								currentFrame.left + point.getX(),
								currentFrame.top + point.getY(), 3.0f, paint);
					}
				}
				
				// Repaint only the framing rect area after a short delay
				postInvalidateDelayed(10L, currentFrame.left,
						currentFrame.top, currentFrame.right, currentFrame.bottom);
			}
		}
	}
}
