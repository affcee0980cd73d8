package com.aldelin.express.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.aldelin.express.GlobalApplication;
import com.aldelin.express.R;
import com.aldelin.express.db.ExpressDao;
import com.aldelin.express.model.ExpressInfo;

import org.apache.http.Header;

class HomeSubmitHandler extends AsyncHttpResponseHandler {

	final HomeActivity activity;
	/** The order that this answer is for. */
	final ExpressInfo order;

	HomeSubmitHandler(HomeActivity activity, ExpressInfo order) {
		super();
		this.activity = activity;
		this.order = order;
	}

	/** After the last answer: the screen shows the local store and the counts as they are now. */
	private void showStore() {
		activity.dismissLoading();
		activity.orders = ExpressDao.listInfo(activity);
		activity.adapter.setExpresses(activity.orders);
		activity.unsubmitCountText.setText(String.valueOf(activity.orders.size()));
		activity.receiveCountText.setText(String.valueOf(GlobalApplication.receivedCount));
	}

	// Called when the request succeeds.
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (responseBody != null) {
			String response = new String(responseBody);
			// Only an order that the server took ("true") counts as received and leaves the local
			// store.
			if ("true".equals(response)) {
				GlobalApplication.receivedCount = GlobalApplication.receivedCount + 1;
				ExpressDao.deleteInfo(activity, order.getId());
			}
			// only the answer to the last pending order updates the screen
			if (activity.pendingIndex-- == 0) {
				showStore();
				// success only when every order was taken
				activity.showToast(activity.orders.isEmpty() ? "提交成功" : "提交失败");
			}
		}
	}

	// Called when the request fails.
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		if (activity.pendingIndex-- == 0) {
			showStore();
			if (responseBody == null) {
				activity.showToastRes(R.string.net_error);
				return;
			}
			String response = new String(responseBody);
			activity.showToast("error:" + response);
		}
	}

}
