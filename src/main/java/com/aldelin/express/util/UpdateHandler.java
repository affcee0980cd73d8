/*
 * Runs on its looper's thread, and DownloadRunnable reports to it there through messages. PROGRESS
 * shows the latest value of the shared progress field, and DONE closes the dialog before
 * installApk runs.
 */
package com.aldelin.express.util;

import android.os.Handler;
import android.os.Message;

/**
 * Moves the progress dialog's bar; when the download is done, installs it.
 */
class UpdateHandler extends Handler {
    final UpdateManager updateManager;

    UpdateHandler(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DownloadRunnable.PROGRESS:
                updateManager.progressBar.setProgress(updateManager.progress);
                break;
            case DownloadRunnable.DONE:
                updateManager.updateDialog.dismiss();
                updateManager.installApk();
                break;
            default:
                break;
        }
    }
}
