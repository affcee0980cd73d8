/*
 * Handles the answer to a logistics form submission. Only a body of exactly "true" counts as
 * success: the global received count goes up by one, the form is reset and a success toast
 * appears. Any other body is shown as it is. A missing body or a failed request shows a failure
 * toast.
 */
package com.aldelin.express.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.aldelin.express.GlobalApplication;
import com.aldelin.express.R;

import org.apache.http.Header;

class LogisticsSubmitHandler extends AsyncHttpResponseHandler {

	final LogisticsInfoActivity activity;

	LogisticsSubmitHandler(LogisticsInfoActivity activity) {
		super();
		this.activity = activity;
	}

	// Called when the request succeeds.
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.dismissLoading();
		if (responseBody == null) {
			activity.showToast("提交失败");
			return;
		}
		String response = new String(responseBody);
		// Case and spacing matter, so a body such as "True" or "true " is shown as an error text.
		if ("true".equals(response)) {
			GlobalApplication.receivedCount = GlobalApplication.receivedCount + 1;
			activity.resetForm();
			activity.showToast("提交成功");
		} else {
			activity.showToast(response);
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
		activity.showToast("error:" + response);
	}

}
