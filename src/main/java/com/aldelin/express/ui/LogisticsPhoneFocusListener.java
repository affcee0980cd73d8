package com.aldelin.express.ui;

import android.view.View;

class LogisticsPhoneFocusListener implements View.OnFocusChangeListener {

	final LogisticsInfoActivity activity;

	LogisticsPhoneFocusListener(LogisticsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			// the field shows the number itself again while it is edited, not its masked form
			activity.phoneEdit.setText(activity.phone);
		} else {
			activity.phone = activity.phoneEdit.getText().toString().replace(" ", "");
			// The check runs on spaces-stripped text. For example, "13812345678" becomes
			// "13812****78": five leading digits, four stars, then the last two.
			if (activity.phone.length() != 11) {
				activity.showToast("手机号长度必须是11位");
			} else {
				// mask the middle digits of the number
				String text = activity.phone.substring(0, 5) + "****"
						+ activity.phone.substring(9, activity.phone.length());
				activity.phoneEdit.setText(text);
			}
		}
	}

}
