/*
 * Thread that prepares a Looper, asks the crash handler to send reports, then loops. Looper.loop
 * blocks, so the thread stays alive until the process ends.
 */
package com.aldelin.express.util;

import android.os.Looper;

class RestartThread extends Thread {
    final CrashHandler crashHandler;

    RestartThread(CrashHandler crashHandler) {
        super();
        this.crashHandler = crashHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        this.crashHandler.sendReports();
        Looper.loop();
    }

}
