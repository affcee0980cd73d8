/*
 * Handles the change-password answer. An exact "true" body finishes every activity tracked by
 * AppManager and starts a fresh login screen with "type" set to 1. Any other body has its message
 * parsed out and shown. A success with no body only dismisses loading.
 */
package com.aldelin.express.ui;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.aldelin.express.AppManager;
import com.aldelin.express.R;
import com.aldelin.express.util.JsonParser;

import org.apache.http.Header;

class UpdatePwdResponseHandler extends AsyncHttpResponseHandler {

	final UpdatePwdActivity activity;

	UpdatePwdResponseHandler(UpdatePwdActivity activity) {
		super();
		this.activity = activity;
	}

	// Called when the request succeeds.
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.dismissLoading();
		if (responseBody != null) {
			String response = new String(responseBody);
			if ("true".equals(response)) {
				activity.showToast("修改密码成功");
				AppManager.getInstance().finishAllActivities();
				Intent intent = new Intent(activity, LoginActivity.class);
				intent.putExtra("type", 1);
				activity.startActivity(intent);
				activity.finish();
			} else {
				// A success body other than "true" is parsed for its message first, while the
				// failure path shows the raw body.
				String message = JsonParser.parseMessage(response);
				activity.showToast(message);
			}
		}
	}

	// Called when the request fails.
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		activity.dismissLoading();
		if (responseBody == null) {
			activity.showToastRes(R.string.net_error);
			return;
		}
		String response = new String(responseBody);
		activity.showToast(response);
	}

}
