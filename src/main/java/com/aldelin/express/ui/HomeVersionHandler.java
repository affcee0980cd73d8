/*
 * Handles the version-check answer on the home screen. If the parsed version code is above the
 * installed one, the update dialog opens with the download URL. Failures are reported only when
 * activity.pendingIndex equals the index of the last order.
 */
package com.aldelin.express.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.aldelin.express.R;
import com.aldelin.express.model.VersionInfo;
import com.aldelin.express.util.AppUtils;
import com.aldelin.express.util.JsonParser;

import org.apache.http.Header;

class HomeVersionHandler extends AsyncHttpResponseHandler {

	final HomeActivity activity;

	HomeVersionHandler(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	// Called when the request succeeds.
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.dismissLoading();
		if (responseBody != null) {
			String response = new String(responseBody);
			VersionInfo version = JsonParser.parseVersionInfo(response);
			// Only a strictly higher server code prompts, so 5 against an installed 5 does
			// nothing.
			if (version.getCode() > AppUtils.getVersionCode(activity)) {
				activity.manager.showUpdateDialog(activity.screenWidth, "测试测试测试",
						version.getUrl());
			}
		}
	}

	// Called when the request fails.
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		// The failure path reads the pendingIndex that order submission also uses. With 3 orders
		// it reports only when pendingIndex is 2; otherwise dismissLoading is not called here.
		if (activity.pendingIndex == activity.orders.size() - 1) {
			activity.dismissLoading();
			if (responseBody == null) {
				activity.showToastRes(R.string.net_error);
				return;
			}
			String response = new String(responseBody);
			activity.showToast("error:" + response);
		}
	}

}
