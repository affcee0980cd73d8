/*
 * Toggles the checked state of a goods type on tap, then passes the whole updated flag list to
 * GoodsTypeActivity's adapter.
 */
package com.aldelin.express.ui;

import android.view.View;
import android.widget.AdapterView;

class GoodsTypeItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsTypeActivity goodsTypeActivity;

    GoodsTypeItemClickListener(GoodsTypeActivity activity) {
        goodsTypeActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // selectedTypes is indexed by list position, so it needs one flag per row. Tapping the
        // same row twice restores its first state.
        if (goodsTypeActivity.selectedTypes.get(position).booleanValue()) {
            goodsTypeActivity.selectedTypes.set(position, Boolean.valueOf(false));
        } else {
            goodsTypeActivity.selectedTypes.set(position, Boolean.valueOf(true));
        }
        goodsTypeActivity.adapter.setSelected(goodsTypeActivity.selectedTypes);
    }
}
