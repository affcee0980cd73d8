/*
 * Closes the goods-type screen on click, reporting result code 1 with no data intent attached.
 */
package com.aldelin.express.ui;

import android.view.View;

class GoodsTypeBackListener implements View.OnClickListener {

	final GoodsTypeActivity activity;

	GoodsTypeBackListener(GoodsTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(1);
		activity.finish();
	}
}
