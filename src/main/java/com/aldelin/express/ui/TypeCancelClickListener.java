package com.aldelin.express.ui;

import android.view.View;

/**
 * Closes the type picker on cancel with result code 0 and no data, the same code a pick returns.
 */
class TypeCancelClickListener implements View.OnClickListener {

	final TypeActivity activity;

	TypeCancelClickListener(TypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.setResult(0);
		activity.finish();
	}
}
