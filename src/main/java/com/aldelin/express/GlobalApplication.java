package com.aldelin.express;

import android.app.Application;

import com.aldelin.express.util.CrashHandler;

public class GlobalApplication extends Application {
	public static String baseUrl = "";

	public static int versionCode;

	public static int buildNumber;

	public static int pageSize;
	
	public static int timeoutSeconds;

	public static String channelId;

	public static String authToken;

	public static String userAgent;

	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}

}
