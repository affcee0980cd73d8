/*
 * Collects the checked goods types when confirm is clicked and returns them to the caller. It
 * walks activity.selectedTypes by index in step with activity.types, joining the names and the
 * codes with ";". It then sends both back under "name" and "id" with result code 1.
 */
package com.aldelin.express.ui;

import android.content.Intent;
import android.view.View;

import com.aldelin.express.model.RegionItem;

class GoodsTypeConfirmListener implements View.OnClickListener {

	final GoodsTypeActivity activity;

	GoodsTypeConfirmListener(GoodsTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		StringBuffer buffer = new StringBuffer();
		StringBuffer nameBuffer = new StringBuffer();

		// Relies on selectedTypes being no longer than types. For example, flags [true, false,
		// true] over items A, B, C give "A;C".
		for (int i = 0; i < activity.selectedTypes.size(); i++) {
			if (activity.selectedTypes.get(i)) {
				RegionItem item = activity.types.get(i);
				nameBuffer.append(item.getName()).append(";");
				buffer.append(item.getCode()).append(";");
			}
		}
		String type = "";
		String name = "";
		// strip the trailing separator; nothing selected leaves both empty
		if (nameBuffer.length() > 0) {
			name = nameBuffer.substring(0, nameBuffer.length() - 1);
			type = buffer.substring(0, buffer.length() - 1);
		}
		Intent intent = new Intent();
		intent.putExtra("name", name);
		intent.putExtra("id", type);
		activity.setResult(1, intent);
		activity.finish();
	}
}
