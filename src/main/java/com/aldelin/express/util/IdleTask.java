/*
 * Runnable that sendReports starts on a new thread, holding the CrashHandler that created it.
 */
package com.aldelin.express.util;

class IdleTask implements Runnable {
    final CrashHandler crashHandler;

    IdleTask(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public void run() {
    }
}
