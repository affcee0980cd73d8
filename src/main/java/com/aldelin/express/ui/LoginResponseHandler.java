/*
 * Routes the login answer by the status code in its first field. Code 200 stores the session id
 * and received count globally and passes the nickname and one more field to activity.login. Code
 * 300 keeps a session id and sends the user to change the password, and 301 shows the server's
 * reason. A transport failure shows the body or a network error toast.
 */
package com.aldelin.express.ui;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.aldelin.express.GlobalApplication;
import com.aldelin.express.R;
import com.aldelin.express.util.CommonUtils;
import com.aldelin.express.util.JsonParser;

import org.apache.http.Header;

class LoginResponseHandler extends AsyncHttpResponseHandler {

	final LoginActivity activity;

	LoginResponseHandler(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	// Called when the request succeeds.
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.dismissLoading();
		if (responseBody == null) {
			activity.showToast("登录失败");
			return;
		}
		// The parsed array is read as code, message and payload. A null result ends handling with
		// no toast, after loading was already dismissed.
		String[] loginResponse = JsonParser
				.parseErrorResponse(new String(responseBody));
		if (loginResponse == null) {
			return;
		}
		switch (CommonUtils.parseIntSafe(loginResponse[0])) {
		case 200: // logged in
			String[] userInfo = JsonParser.parseUserInfo(loginResponse[2]);
			if (userInfo == null) {
				return;
			}
			// userInfo is read as received count, nickname, sid, and a fourth field passed on to
			// activity.login. A count of -1 means the second field holds an error text, which is
			// shown instead of logging in.
			int code = CommonUtils.parseIntSafe(userInfo[0]);
			String nickname = userInfo[1];
			if (code == -1) {
				activity.showToast(nickname);
				return;
			}
			GlobalApplication.sid = userInfo[2];
			GlobalApplication.receivedCount = code;
			// The sid and received count are set globally before activity.login runs, so they are
			// in place for whatever it starts next.
			activity.login(nickname, userInfo[3]);
			break;
		case 300: // password has to be changed first
			Intent intent = new Intent();
			activity.showToast(loginResponse[1]);
			// The sid from the payload is kept before opening the password screen.
			GlobalApplication.sid = JsonParser
					.parseSid(loginResponse[2]);
			intent.setClass(activity, UpdatePwdActivity.class);
			activity.startActivity(intent);
			activity.finish();
			break;
		case 301: // login failed
			// A 301 answer with no message field ends silently. A blank parsed name falls back to
			// the generic login-failed text.
			if (loginResponse[1] == null) {
				return;
			}
			String name = JsonParser.parseUserName(loginResponse[1]);
			String text = CommonUtils.isBlank(name) ? "登录失败" : name;
			activity.showToast(text);
			return;
		default:
			return;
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
