/*
 * Acts as the device in a scan test. open() starts the scanner from a screen and calls
 * surfaceCreated on each callback of its fake preview holder, which Robolectric does not call
 * itself. show() feeds a frame built by frame() to the camera's preview callback and waits for the
 * scanner's visible answer. Both show() and frame() read the camera from CameraManager, so they
 * need a scanner opened through open() first.
 */
package com.aldelin.express.code;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.aldelin.express.Host;
import com.aldelin.express.R;
import com.google.zxing.oned.Code128Writer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the device's part in a scan: the preview surface and what the camera sees (Robolectric's
 * camera shadow stands in for the camera).
 */
public final class Frames {

    private Frames() {
    }

    /** Opens the scanner from the given button of a screen, once its preview surface is ready. */
    public static MipcaActivityCapture open(Activity from, int button) {
        Host.click(from, button);
        MipcaActivityCapture capture = Host.next(from, MipcaActivityCapture.class);
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The callbacks are copied first so that a callback that changes the holder's list during
        // surfaceCreated does not upset the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        return capture;
    }

    /**
     * Shows the camera a Code128 of the code and waits until the scanner has dealt with it, then
     * lets the second pass after which the scanner looks for the next code.
     */
    public static void show(MipcaActivityCapture capture, String code) {
        // The toast count and a copy of postNoList are taken first, so the wait can tell that this
        // scan had an effect: the scanner finished, a toast appeared, or the list of codes
        // changed.
        int toasts = ShadowToast.shownToastCount();
        ArrayList<?> before = new ArrayList<>(capture.postNoList);
        shadowOf(CameraManager.get().camera).invokePreviewCallback(frame(code));
        Host.waitFor(() -> capture.isFinishing() || ShadowToast.shownToastCount() != toasts
                || !before.equals(capture.postNoList));
        // Moves the main looper's clock on by a second so that tasks the scanner posted with a
        // delay run before the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * An NV21 preview frame of a landscape sensor in a portrait phone: the code's bars run across
     * the frame's rows, so that they stand upright on the screen.
     */
    static byte[] frame(String code) {
        Camera.Size size = CameraManager.get().camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        boolean[] modules = new Code128Writer().encode(code);
        // NV21 holds a full luma plane followed by an interleaved chroma plane of half that size;
        // a 640×480 preview gives 307200 + 153600 = 460800 bytes, and chroma 128 leaves every
        // pixel grey.
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        // Each module takes two rows, and start centres the code: a height of 480 with 100 modules
        // gives start (480 − 200) / 2 = 140.
        int start = (height - modules.length * 2) / 2;
        for (int y = 0; y < height; y++) {
            // Rows are counted from the bottom, so with start 140 the row y = 339 is row 140 and
            // module 0, and y = 337 is module 1; rows below start give a negative numerator that
            // integer division rounds to 0, which is why bar also checks height - 1 - y >= start.
            int module = (height - 1 - y - start) / 2;
            boolean bar = height - 1 - y >= start && module < modules.length && modules[module];
            // The whole row gets one luma value, 16 for a bar and 235 for a space, so the bars run
            // along the rows.
            Arrays.fill(nv21, y * width, (y + 1) * width, (byte) (bar ? 16 : 235));
        }
        return nv21;
    }
}
