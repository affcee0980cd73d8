/*
 * Finishes login once the sender-type list arrives. The body is parsed into items, and exactly two
 * of them are stored globally as the personal and company sender types. HomeActivity then opens
 * with the nickname and brand JSON kept from the earlier login step, and the login screen closes.
 */
package com.aldelin.express.ui;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.aldelin.express.GlobalApplication;
import com.aldelin.express.R;
import com.aldelin.express.model.RegionItem;
import com.aldelin.express.util.JsonParser;

import java.util.ArrayList;

import org.apache.http.Header;

class LoginSuccessHandler extends AsyncHttpResponseHandler {

	final LoginActivity activity;
	final String nickname;
	final String brandJson;

	LoginSuccessHandler(LoginActivity activity, String nickname, String brandJson) {
		super();
		this.activity = activity;
		this.nickname = nickname;
		this.brandJson = brandJson;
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
		ArrayList<RegionItem> senderTypes = JsonParser.parseDomainItems(response);
		// Exactly two items are expected. The first fills personalTypeId and personalTypeName,
		// and the second fills companyTypeId and companyTypeName.
		int size = senderTypes.size();
		// Any other count, including an empty list, leaves the user on the login screen with no
		// message, because the loading indicator was already dismissed.
		if (size == 2) {
			// Each global pair takes its id from the item's code and its name from the item's
			// name.
			GlobalApplication.personalTypeId = senderTypes.get(0).getCode();
			GlobalApplication.personalTypeName = senderTypes.get(0).getName();
			GlobalApplication.companyTypeId = senderTypes.get(1).getCode();
			GlobalApplication.companyTypeName = senderTypes.get(1).getName();

			Intent intent = new Intent();
			intent.putExtra("nickname", nickname);
			intent.putExtra("brandJson", brandJson);
			intent.setClass(activity, HomeActivity.class);
			activity.startActivity(intent);
			activity.showToast("登录成功");
			activity.finish();
		}
	}

	// Called when the request fails.
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		// A failure shows the raw body prefixed with "error:", or the network error string when no
		// body came back.
		activity.dismissLoading();
		if (responseBody == null) {
			activity.showToastRes(R.string.net_error);
			return;
		}
		String response = new String(responseBody);
		activity.showToast("error:" + response);
	}

}
