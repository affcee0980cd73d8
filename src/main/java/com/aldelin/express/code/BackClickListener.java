/*
 * Puts the scan activity's count and postNoList into the result intent, then finishes the
 * activity.
 */
package com.aldelin.express.code;

import android.content.Intent;
import android.view.View;

/**
 * The top bar's back: returns count and postNoList as the back key does.
 */
class BackClickListener implements View.OnClickListener {
	final MipcaActivityCapture activity;

	BackClickListener(MipcaActivityCapture activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("count", activity.count);
		intent.putExtra("postNoList", activity.postNoList);
		// setResult has to come before finish for the result to reach the activity that started
		// this one.
		activity.setResult(0, intent);
		activity.finish();
	}
}
