/*
 * Fills the goods-type list from the server answer. On success the body is parsed into
 * activity.types and handed to the adapter. One unchecked flag per type is then appended to
 * activity.selectedTypes, which the confirm click later reads by index. Any failure dismisses the
 * loading indicator and shows a toast.
 */
package com.aldelin.express.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.aldelin.express.R;
import com.aldelin.express.util.JsonParser;

import org.apache.http.Header;

class GoodsTypeLoadHandler extends AsyncHttpResponseHandler {

	final GoodsTypeActivity activity;

	GoodsTypeLoadHandler(GoodsTypeActivity activity) {
		super();
		this.activity = activity;
	}

	// Called when the request succeeds.
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.dismissLoading();
		if (responseBody == null) {
			activity.showToastRes(R.string.net_error);
			return;
		}
		String response = new String(responseBody);
		activity.types = JsonParser.parseDomainItems(response);
		activity.adapter.setRegions(activity.types);
		// The adapter is given the same flag list on each pass, and after the loop that list holds
		// one false entry for each loaded type.
		for (int i = 0; i < activity.types.size(); i++) {
			activity.selectedTypes.add(false);
			activity.adapter.setSelected(activity.selectedTypes);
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
