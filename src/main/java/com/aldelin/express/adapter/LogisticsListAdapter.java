/*
 * Shows ExpressInfo entries in logistics_item rows: name, a masked phone number and goods type.
 * setExpresses replaces the adapter's contents and refreshes the view, and getView reuses recycled
 * rows through a LogisticsViewHolder tag.
 */
package com.aldelin.express.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldelin.express.R;
import com.aldelin.express.model.ExpressInfo;

import java.util.ArrayList;

public class LogisticsListAdapter extends BaseListAdapter {
    private ArrayList expresses;
    private Context context;

    public LogisticsListAdapter(Context context) {
        super(context);

        expresses = new ArrayList<ExpressInfo>();
        this.context = context;
    }

    public ExpressInfo getExpress(int position) {
        return (ExpressInfo) expresses.get(position);
    }

    /**
     * Clears first and then copies each element, so null or an empty list empties the display; the
     * caller's list object is not kept.
     */
    public void setExpresses(ArrayList expresses) {
        this.expresses.clear();
        if (expresses != null && !expresses.isEmpty()) {
            for (Object temp : expresses) {
                this.expresses.add(temp);
            }
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return expresses.size();
    }

    @Override
    public Object getItem(int position) {
        return getExpress(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever setExpresses reorders or replaces the
        // data.
        return position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        LogisticsViewHolder holder;
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.logistics_item, null);
            holder = new LogisticsViewHolder();
            holder.nameView = (TextView) rowView.findViewById(R.id.logistics_item_name);
            holder.phoneView = (TextView) rowView.findViewById(R.id.logistics_item_phone);
            holder.goodsTypeView = (TextView) rowView.findViewById(R.id.logistics_item_goodstype);

            rowView.setTag(holder);
        } else {
            holder = (LogisticsViewHolder) rowView.getTag();
        }
        ExpressInfo express = (ExpressInfo) expresses.get(position);
        holder.nameView.setText(express.getName());
        // Keeps the first five characters and everything from index 9 on, and puts four stars in
        // place of indices 5 to 8, so the length is unchanged: 12345678901 becomes 12345****01.
        // The phone must be non-null and at least 9 characters long, or substring throws.
        holder.phoneView.setText(express.getPhone().substring(0, 5) + "****"
                + express.getPhone().substring(9, express.getPhone().length()));
        holder.goodsTypeView.setText(express.getGoodsType());
        return rowView;
    }
}
