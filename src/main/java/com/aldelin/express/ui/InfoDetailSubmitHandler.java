package com.aldelin.express.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.aldelin.express.GlobalApplication;
import com.aldelin.express.R;
import com.aldelin.express.db.ExpressDao;

import org.apache.http.Header;

class InfoDetailSubmitHandler extends AsyncHttpResponseHandler {

	final InfoDetailActivity activity;

	InfoDetailSubmitHandler(InfoDetailActivity activity) {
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
		if ("true".equals(response)) {
			activity.showToast("提交成功");
			// Only an exact "true" body counts as success. It adds one to the counter and removes
			// this detail from the local store.
			GlobalApplication.receivedCount = GlobalApplication.receivedCount + 1;
			ExpressDao.deleteInfo(activity, activity.detail.getId());
			// Result code 0 tells the screen that opened this one to refresh.
			activity.setResult(0);
			activity.finish();
		} else {
			// Any other body is shown as the message.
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
