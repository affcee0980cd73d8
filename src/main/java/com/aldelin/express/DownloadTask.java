/*
 * Runs UpdateService's download on a worker thread and reports to the service's handler with what
 * 0 after a download of more than zero bytes, or with what 1 if any exception is thrown.
 */
package com.aldelin.express;

import android.os.Message;

class DownloadTask implements Runnable {
	final UpdateService service;
	Message message;

	DownloadTask(UpdateService service) {
		this.service = service;
		message = this.service.handler.obtainMessage();
	}

	@Override
	public void run() {
		message.what = 0;
		try {
			if (!service.apkFile.exists()) {
				service.apkFile.createNewFile();
			}
			long downloadSize = service.downloadFile(service.downloadUrl,
					service.apkFile);
			// A zero-byte result sends no message at all.
			if (downloadSize > 0) {
				service.handler.sendMessage(message);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			message.what = 1;
			service.handler.sendMessage(message);
		}
	}
}
