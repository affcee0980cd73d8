/*
 * Background service that downloads an update package to a local file and shows its progress as a
 * status-bar notification. onStartCommand reads the URL from the intent, resets the counters,
 * posts a 0% notification and starts a DownloadTask thread. That thread calls downloadFile and
 * reports success or failure to handler. downloadFile streams the response to the file, adds to
 * downloadedBytes as it goes and refreshes the same notification id 0.
 */
package com.aldelin.express;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.aldelin.express.util.StorageUtil;
import com.aldelin.express.ui.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

	private int titleId = 0;
	File apkFile = null;
	NotificationManager notificationManager = null;
	Notification notification = null;
	Intent homeIntent = null;
	PendingIntent pendingIntent = null;
	int lastReportedPercent = 0;
	int resumeOffset = 0;
	long downloadedBytes = 0;
	int contentLength = 0;
	String downloadUrl;
	Handler handler = new DownloadHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();	
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		titleId = intent.getIntExtra("titleId", 0);
		downloadUrl = intent.getStringExtra("downUrl");
		// Resetting here keeps a repeated start command from carrying over bytes and percent from
		// an earlier run.
		downloadedBytes = 0;
		lastReportedPercent = 0;
		apkFile = StorageUtil.getUpdateFile(this, "express.apk");
		notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		homeIntent = new Intent(this, HomeActivity.class);
		pendingIntent = PendingIntent.getActivity(this, 0, homeIntent, 0);
		notification.icon = R.mipmap.logo;
		notification.tickerText = "开始下载";
		notification.setLatestEventInfo(this, "express", "0%", pendingIntent);
		notificationManager.notify(0, notification);

		// Runs the network transfer on a new thread so that onStartCommand returns at once.
		new Thread(new DownloadTask(this)).start();

		// started again after its process was ended, the service needs this intent once more
		return START_REDELIVER_INTENT;
	}

	public long downloadFile(String fileURL, File targetFile) throws Exception {
		HttpURLConnection urlConn = null;
		InputStream inputStream = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(fileURL);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setRequestProperty("User-Agent", "PacificHttpClient");
			if (resumeOffset > 0) {
				urlConn.setRequestProperty("RANGE", "bytes=" + resumeOffset
						+ "-");
			}
			urlConn.setConnectTimeout(10 * 1000);
			urlConn.setReadTimeout(20 * 1000);
			contentLength = urlConn.getContentLength();
			if (urlConn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new Exception("fail!");
			}
			inputStream = urlConn.getInputStream();
			int data = 0;
			byte[] buf = new byte[4096];
			// Opens the file without append, so each download overwrites it from the start.
			fos = new FileOutputStream(targetFile, false);
			while ((data = inputStream.read(buf)) > 0) {
				fos.write(buf, 0, data);
				downloadedBytes += data;
				// refresh the notification in steps of about 10 percent
				if (lastReportedPercent == 0
						|| (int) (downloadedBytes * 100 / contentLength) - 10 > lastReportedPercent) {
					// The first chunk always passes because lastReportedPercent starts at 0. After
					// that, a refresh needs the percent to be more than 10 above the last mark.
					// For example, at mark 10, 20% gives 20-10=10, which is not above 10, but 21%
					// passes and the mark becomes 20. The progress bar shows the mark, while the
					// text shows the exact percent.
					lastReportedPercent += 10;
					notification
							.setLatestEventInfo(
									this,
									"正在下载",
									(int) (downloadedBytes * 100 / contentLength)
											+ "%", pendingIntent);
					notification.contentView = new RemoteViews(
							getPackageName(), R.layout.notification_item);
					notification.contentView.setTextViewText(
							R.id.notificationTitle, "正在下载");
					notification.contentView.setProgressBar(
							R.id.notificationProgress, 100, lastReportedPercent,
							false);
					notificationManager.notify(0, notification);
				}
			}

		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
			if (inputStream != null) {
				inputStream.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		// Returns the running total since onStartCommand reset it, not only the bytes from this
		// call.
		return downloadedBytes;
	}

}
