/*
 * Displays plain strings in city_item rows, one per list entry. setItems copies the given list and
 * refreshes the view, and getView recycles rows through a CityViewHolder tag.
 */
package com.aldelin.express.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldelin.express.R;

import java.util.ArrayList;

public class StringListAdapter extends BaseListAdapter {
    private ArrayList items;
    private Context context;

    public StringListAdapter(Context context) {
        super(context);
        items = new ArrayList<String>();
        this.context = context;
    }

    public String getItemText(int position) {
        return (String) items.get(position);
    }

    /**
     * Null or empty input clears the list, and both branches call notifyDataSetChanged, so the
     * view redraws either way.
     */
    public void setItems(ArrayList items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            for (Object temp : items) {
                this.items.add(temp);
            }
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        CityViewHolder holder;
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.city_item, null);
            holder = new CityViewHolder();
            holder.nameView = (TextView) rowView.findViewById(R.id.city_item_name);
            rowView.setTag(holder);
        } else {
            holder = (CityViewHolder) rowView.getTag();
        }

        // An element that is not a CharSequence throws ClassCastException here, and one that is
        // not a String throws in getItemText.
        holder.nameView.setText((CharSequence) items.get(position));
        return rowView;
    }
}
