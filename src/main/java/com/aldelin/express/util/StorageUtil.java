/*
 * Chooses the app's storage root, an app folder on external storage when it is mounted and the
 * internal cache otherwise. It appends a type subfolder, creates it if needed and builds update,
 * log and image file paths inside it.
 */
package com.aldelin.express.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class StorageUtil {
    public static boolean isSdCardMounted() { // 判断SdCard是否存在。
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * getLogFile(ctx, "error") ends up at <root>/log/error.txt. File drops the trailing slash
     * after the app folder, and then separator plus "log/" is appended.
     */
    public static final String getDirectory(Context context, String type) {
        String path = null;
        if (isSdCardMounted()) {
            path = new File(android.os.Environment.getExternalStorageDirectory()
                    + "/com.aldelin.express" + "/").getPath();
        } else {
            path = context.getCacheDir().getPath();
            // The chmod runs on the cache directory on every call that takes this branch.
            grantFullPermission(path);
        }
        if (path != null) {
            path += File.separator + type;
        }

        if (path != null) {
            File dir = new File(path);
            if (!dir.exists()) {
                // The result of mkdirs is ignored, so a folder that cannot be created only shows
                // up when a file inside it is written.
                dir.mkdirs();
            }
        }
        return path;
    }

    public static File getUpdateFile(Context context, String filename) {
        String dir = getDirectory(context, "update/");
        return CommonUtils.isBlank(dir) ? null : new File(dir, filename);
    }

    public static File getLogFile(Context context, String filename) {
        String dir = getDirectory(context, "log/");
        return CommonUtils.isBlank(dir) ? null : new File(dir, filename + ".txt");
    }

    public static File getImageFile(Context context, String filename) {
        String dir = getDirectory(context, "imgs/");
        return CommonUtils.isBlank(dir) ? null : new File(dir, filename);
    }

    public static void grantFullPermission(String path) {
        try {
            // others may pass through to a file they are given, but not list or change the folder
            String command = "chmod 711 " + path;
            Runtime runtime = Runtime.getRuntime();
            // exec starts chmod without waiting for it, so the success message means only that the
            // process was launched.
            runtime.exec(command);
            System.out.println("修改权限成功");
        } catch (IOException e) {
            System.out.println("修改权限失败");
            e.printStackTrace();
        }
    }

}
