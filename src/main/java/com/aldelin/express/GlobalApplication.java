/*
 * Installs the CrashHandler with the application context when the process starts, and keeps
 * session and selection values in static fields that every class in the process shares.
 */
package com.aldelin.express;

import android.app.Application;

import com.aldelin.express.util.CrashHandler;

public class GlobalApplication extends Application {
	public static String sid = "";

	public static int receivedCount;

	public static int personalTypeId;

	public static int companyTypeId;
	
	public static int brandId;

	public static String personalTypeName;

	public static String companyTypeName;

	public static String brandName;

	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}

}
