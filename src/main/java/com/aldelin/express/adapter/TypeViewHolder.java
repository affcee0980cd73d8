package com.aldelin.express.adapter;

import android.widget.TextView;

/**
 * Caches the city_item name TextView for TypeListAdapter rows between recycles.
 */
class TypeViewHolder {
    TextView nameView;
}
