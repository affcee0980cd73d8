/*
 * Turns UpdateService's download result into its notification and then stops the service, whatever
 * the message code.
 */
package com.aldelin.express;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * Reports the end of UpdateService's download: 0 done, 1 failed.
 */
class DownloadHandler extends Handler {
	final UpdateService service;

	DownloadHandler(UpdateService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// On success, both a tap on the notification and an immediate start open the system
			// installer on service.apkFile.
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(service.apkFile),
					"application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.pendingIntent = PendingIntent.getActivity(service, 0, install, 0);
			service.notification.setLatestEventInfo(service, "下载完成", "点击安装",
					service.pendingIntent);
			// Id 0 replaces the service's one notification rather than adding another.
			service.notificationManager.notify(0, service.notification);
			service.startActivity(install);
			break;
		case 1:
			service.notification.setLatestEventInfo(service, "下载失败", "请稍后重试",
					service.pendingIntent);
			service.notificationManager.notify(0, service.notification);
			break;
		}
		// Runs for every code, so each message ends the service.
		service.stopSelf();
	}
}
