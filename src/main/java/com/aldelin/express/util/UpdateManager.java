/*
 * Singleton that runs the in-app update flow on whichever activity was last passed to getInstance.
 * showUpdateDialog shows a titled dialog at 80% of the given width, with an UpdateConfirmCallback
 * carrying the width and download URL. showProgressDialog shows the progress dialog, captures its
 * bar and starts DownloadRunnable on a new thread. installApk opens the package installer for
 * apkPath and finishes the activity. Its fields are package-private so the helpers built with this
 * instance, such as UpdateDismissListener, can reach them.
 */
package com.aldelin.express.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aldelin.express.wiget.update.UpdateDialog;

import java.io.File;

public class UpdateManager {
    private Thread downloadThread;
    private static UpdateManager instance;
    int progress;
    String apkPath;
    ProgressBar progressBar;
    TextView progressText;
    String apkUrl;
    Toast toast;
    /**
     * Static and replaced on every getInstance call, so dialogs and installs use the most recent
     * activity.
     */
    public static Activity currentActivity;
    /**
     * The same Runnable instance is wrapped in a new Thread on each startDownload.
     */
    private Runnable downloadTask = new DownloadRunnable(this);
    boolean dialogDismissed = false;
    com.aldelin.express.wiget.ProgressDialog updateDialog;
    Handler handler = new UpdateHandler(this);

    public static UpdateManager getInstance(Activity activity) {
        currentActivity = activity;
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    final void installApk() {
        File file = new File(this.apkPath);

        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");
            currentActivity.startActivity(intent);
            currentActivity.finish();
        }
    }

    private void startDownload(String url) {
        apkUrl = url;
        downloadThread = new Thread(downloadTask);
        downloadThread.start();
    }

    public void showProgressDialog(int width, String url) {
        updateDialog = new com.aldelin.express.wiget.ProgressDialog(
                currentActivity,
                new UpdateDismissListener(this));
        updateDialog.show();
        WindowManager.LayoutParams p = updateDialog.getWindow().getAttributes();
        // For a width of 1080 the dialog becomes 864 wide.
        p.width = (int) (width * 0.8); // 设置长度为屏幕的80%
        updateDialog.getWindow().setAttributes(p);
        // The bar is captured before startDownload, so it already exists when the download thread
        // starts.
        progressBar = updateDialog.getProgressBar();
        startDownload(url);
    }

    public void showUpdateDialog(int width, String onlineVersionName, String downloadUrl) {
        UpdateDialog updateDialog = new UpdateDialog(
                currentActivity,
                "软件版本更新",
                onlineVersionName,
                new UpdateConfirmCallback(
                        this, width, downloadUrl));
        updateDialog.show();
        WindowManager.LayoutParams p = updateDialog.getWindow().getAttributes();
        p.width = (int) (width * 0.8); // 设置长度为屏幕的80%
        updateDialog.getWindow().setAttributes(p);
    }
}
