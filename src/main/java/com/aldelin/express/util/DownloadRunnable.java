/*
 * Streams the apk in 4096-byte chunks into the path it stores on UpdateManager. Each new
 * percentage is published through the shared progress field and a PROGRESS message. DONE is sent
 * only when the whole stream was read without a dismissal.
 */
package com.aldelin.express.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads apkUrl into the update file, reporting progress to UpdateHandler; stops once the
 * progress dialog is dismissed.
 */
class DownloadRunnable implements Runnable {
    static final int PROGRESS = 1;
    static final int DONE = 2;

    final UpdateManager updateManager;

    DownloadRunnable(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public void run() {
        // UpdateManager lives as long as the app: a download cancelled before must not stop this one
        updateManager.dialogDismissed = false;
        updateManager.apkPath = StorageUtil.getUpdateFile(UpdateManager.currentActivity,
                "express.apk").getPath();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(updateManager.apkUrl).openConnection();
            long length = conn.getContentLength();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(updateManager.apkPath);
            try {
                byte[] buf = new byte[4096];
                long total = 0;
                int read;
                // Dismissal is checked before each read, so a cancel takes effect within one
                // chunk; read returns -1 at the end of the stream.
                while (!updateManager.dialogDismissed && (read = in.read(buf)) > 0) {
                    out.write(buf, 0, read);
                    total += read;
                    // total is a long, so total * 100 cannot overflow: 250000 of 1000000 bytes
                    // gives 25.
                    updateManager.progress = (int) (total * 100 / length);
                    updateManager.handler.sendEmptyMessage(PROGRESS);
                }
            } finally {
                in.close();
                // Both streams close even when a read or a write throws.
                out.close();
            }
            if (!updateManager.dialogDismissed) {
                // A dismissed download sends nothing, so no install follows; an IOException
                // likewise sends no message.
                updateManager.handler.sendEmptyMessage(DONE);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
