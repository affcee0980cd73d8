/*
 * Loads the type picker's list. The body is parsed by one of two parsers, chosen by the activity's
 * title, and stored in activity.items, which the item click later reads by position. It is shown
 * through the matching adapter. Failures show a network error or the body.
 */
package com.aldelin.express.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.aldelin.express.R;
import com.aldelin.express.util.JsonParser;

import org.apache.http.Header;

class TypeLoadHandler extends AsyncHttpResponseHandler {

	final TypeActivity activity;

	TypeLoadHandler(TypeActivity activity) {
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
		// The title decides both the parser and the adapter. Any title other than this exact
		// string uses the domain-item parser and the default adapter.
		if ("经营品牌".equals(activity.title)) {
			activity.items = JsonParser.parseBrands(response);
			activity.brandAdapter.setRegions(activity.items);
		} else {
			activity.items = JsonParser.parseDomainItems(response);
			activity.defaultAdapter.setRegions(activity.items);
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
