package com.aldelin.express.adapter;

import android.widget.TextView;

/**
 * Caches the city_item name TextView for BrandListAdapter rows between recycles.
 */
class BrandViewHolder {
    TextView nameView;
}
