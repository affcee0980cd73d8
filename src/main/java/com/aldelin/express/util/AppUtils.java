/*
 * Reads this app's package info, adding device details for a text summary, and starts the camera
 * app for a photo.
 */
package com.aldelin.express.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;

public class AppUtils {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, an empty PackageInfo is returned, with versionName null and
            // versionCode 0, and nothing is thrown.
            return new PackageInfo();
        }
    }

    /**
     * Version name and code, device model and Android version, one per line.
     */
    public static String getAppInfo(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Each field ends with a newline, so an app at version 1.0, code 1, starts with
        // "versionName: 1.0\nversionCode: 1\n".
        return "versionName: " + info.versionName + "\n"
                + "versionCode: " + info.versionCode + "\n"
                + "model: " + Build.MODEL + "\n"
                + "android: " + Build.VERSION.RELEASE + "\n";
    }

    /**
     * The installed versionCode, compared with the server's newest one.
     */
    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * Opens the camera app, which writes the photo into file; the result comes back with request
     * code 3.
     */
    public static void takePhoto(Activity activity, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // onActivityResult must check request code 3 to pick up this photo.
        activity.startActivityForResult(intent, 3);
    }
}
