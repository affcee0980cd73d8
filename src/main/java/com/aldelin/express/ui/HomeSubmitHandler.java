package com.aldelin.express.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.aldelin.express.GlobalApplication;
import com.aldelin.express.R;
import com.aldelin.express.db.ExpressDao;

import org.apache.http.Header;

class HomeSubmitHandler extends AsyncHttpResponseHandler {

	final HomeActivity activity;

	HomeSubmitHandler(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	// Called when the request succeeds.
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (responseBody != null) {
			String response = new String(responseBody);
			// only the response to the last pending order updates the screen
			if (activity.pendingIndex == activity.orders.size() - 1) {
				// The counter grows by the number of orders before they are removed from the local
				// store.
				GlobalApplication.versionCode = GlobalApplication.versionCode
						+ activity.orders.size();
				// Local records are deleted and the list is reloaded whatever the body says. The
				// counters below change only when the body is exactly "true".
				ExpressDao.deleteAllInfo(activity);
				activity.dismissLoading();
				activity.orders = ExpressDao.listInfo(activity);
				activity.adapter.setExpresses(activity.orders);
				if (responseBody == null) {
					activity.showToast("提交失败");
					return;
				}
				if ("true".equals(response)) {
					activity.unsubmitCountText.setText(String
							.valueOf(activity.orders.size()));
					activity.receiveCountText
							.setText(String.valueOf(GlobalApplication.versionCode));
					activity.showToast("提交成功");

				}
			}
		}
	}

	// Called when the request fails.
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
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
