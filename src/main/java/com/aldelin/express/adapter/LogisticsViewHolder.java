package com.aldelin.express.adapter;

import android.widget.TextView;

/**
 * Caches the three logistics_item TextViews so recycled rows skip findViewById.
 */
class LogisticsViewHolder {
    TextView nameView;
    TextView phoneView;
    TextView goodsTypeView;
}
