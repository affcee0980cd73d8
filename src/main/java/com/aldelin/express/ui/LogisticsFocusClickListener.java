/*
 * Focuses the phone field on click, first making it focusable in both modes, since requestFocus
 * does nothing on a non-focusable view.
 */
package com.aldelin.express.ui;

import android.view.View;

class LogisticsFocusClickListener implements View.OnClickListener {

	final LogisticsInfoActivity activity;

	LogisticsFocusClickListener(LogisticsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) { // make the phone field focusable and focus it
		activity.phoneEdit.setFocusable(true);
		activity.phoneEdit.setFocusableInTouchMode(true);
		activity.phoneEdit.requestFocus();
		activity.phoneEdit.requestFocusFromTouch();
	}

}
