/*
 * Keeps one shared list of activities that callers add and remove, so finishAllActivities can end
 * every one still listed and then empty the list.
 */
package com.aldelin.express;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Holds the open screens, so that they can all be closed at once.
 */
public class AppManager {

	private static AppManager instance;

	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishAllActivities() {
		// Walks a copy so that a removeActivity reached during a finish cannot change the list in
		// the middle of the loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
