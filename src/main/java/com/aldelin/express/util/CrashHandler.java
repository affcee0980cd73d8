/*
 * Singleton uncaught-exception handler that appends a crash report to a log file and then ends the
 * process. init must run first: it stores the context used to find the log file and to read app
 * info, and it installs this handler while keeping the previous one. On a crash the report is
 * built and written, and if the log file exists a RestartThread is started, the handler waits 3
 * seconds and the process is killed. Otherwise the crash goes to the previous handler.
 */
package com.aldelin.express.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Context context;

    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Created eagerly; getInstance always returns this same object.
     */
    private static CrashHandler instance = new CrashHandler();

    private File logFile;

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return instance;
    }

    private void writeLog(String report) {

        // The file is looked up again on every crash and opened in append mode, so reports from
        // several crashes pile up in error.txt.
        logFile = StorageUtil.getLogFile(context, "error");
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(report);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private boolean handleCrash(Throwable throwable) {
        String report = buildReport(throwable);
        writeLog(report);
        // Success is judged only by whether the file exists, so a file left from an earlier crash
        // counts even if this write failed.
        if (logFile != null && logFile.exists()) {
            // RestartThread calls sendReports on its own looper thread.
            new RestartThread(this).start();
            return true;
        } else {
            return false;
        }
    }

    private String buildReport(Throwable ex) {

        StringWriter wr = new StringWriter();
        PrintWriter pw = new PrintWriter(wr);
        ex.printStackTrace(pw);
        pw.close();
        String errorLog = wr.toString();

        StringBuffer report = new StringBuffer();

        // The report holds, in order, separator lines, app info, the current time and the full
        // stack trace, followed by a blank line.
        report.append("*******************************").append("\n");
        report.append("---------------------------");

        report.append(AppUtils.getAppInfo(context)).append("\n");
        report.append("---------------------------");

        report.append(CommonUtils.formatNow()).append("\n");
        report.append("---------------------------").append("\n");
        report.append(errorLog).append("\n").append("\n");

        return report.toString();
    }

    /**
     * Until this runs, context is null and the previous handler is not saved.
     */
    public void init(Context ctx) {
        context = ctx;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void sendReports() {
        new Thread(new IdleTask(this)).start();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        boolean handled = handleCrash(ex);
        // The started thread gets 3 seconds to run before killProcess, and System.exit follows in
        // case the kill does not take effect.
        if (handled) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e("CrashHandler", "error : ", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        } else if (defaultHandler != null) {
            // the crash could not be logged, let the previous handler deal with it
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
