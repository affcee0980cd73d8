/*
 * Opens the detail screen for a tapped order, passing the order's id under "index". It starts the
 * screen for a result with request code 0, so HomeActivity is called back when it closes.
 */
package com.aldelin.express.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HomeItemClickListener implements AdapterView.OnItemClickListener {

	final HomeActivity activity;

	HomeItemClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.putExtra("index", activity.orders.get(position).getId());
		intent.setClass(activity, InfoDetailActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
