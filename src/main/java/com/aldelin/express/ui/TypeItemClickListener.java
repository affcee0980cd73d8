/*
 * Returns the tapped item from the type picker. Its name and code go back under "name" and "id"
 * with result code 0, and the picker closes. Cancel also returns 0, but without a data intent.
 */
package com.aldelin.express.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.express.model.RegionItem;

class TypeItemClickListener implements AdapterView.OnItemClickListener {

	final TypeActivity activity;

	TypeItemClickListener(TypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// position indexes activity.items directly, so the list must match what the adapter shows.
		intent.putExtra("name", ((RegionItem) activity.items.get(position)).getName());
		intent.putExtra("id", ((RegionItem) activity.items.get(position)).getCode());
		activity.setResult(0, intent);
		activity.finish();
	}

}
