/*
 * Lists RegionItem names in city_item rows and colours each row from a parallel list of Booleans,
 * so position i uses selected.get(i). setRegions and setSelected each copy their input and refresh
 * the view, and getView reads both lists at the same position.
 */
package com.aldelin.express.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldelin.express.R;
import com.aldelin.express.model.RegionItem;

import java.util.ArrayList;

public class TypeListAdapter extends BaseListAdapter {
    private ArrayList regions;
    /**
     * Holds one Boolean per region, matched by index. It is filled separately from regions, so the
     * caller has to keep the two lists the same length.
     */
    private ArrayList selected;
    private Context context;

    public TypeListAdapter(Context context) {
        super(context);
        regions = new ArrayList<RegionItem>();
        selected = new ArrayList<Boolean>();

        this.context = context;
    }

    public RegionItem getRegion(int position) {
        return (RegionItem) regions.get(position);
    }

    public void setRegions(ArrayList regions) {
        this.regions.clear();
        if (regions != null && !regions.isEmpty()) {
            for (Object temp : regions) {
                this.regions.add(temp);
            }
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Calling setRegions and setSelected back to back triggers two refreshes, and between them the
     * two lists may differ in length.
     */
    public void setSelected(ArrayList selected) {
        this.selected.clear();
        if (selected != null && !selected.isEmpty()) {
            for (Object temp : selected) {
                this.selected.add(temp);
            }
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return regions.size();
    }

    @Override
    public Object getItem(int position) {
        return getRegion(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        TypeViewHolder holder;
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.city_item, null);
            holder = new TypeViewHolder();
            holder.nameView = (TextView) rowView.findViewById(R.id.city_item_name);
            rowView.setTag(holder);
        } else {
            holder = (TypeViewHolder) rowView.getTag();
        }

        // With no selection data the background is left untouched, so a recycled row keeps
        // whatever colour it last had. Otherwise selected needs an entry at this position, or get
        // throws IndexOutOfBoundsException, and a null entry throws NullPointerException on
        // unboxing.
        if (!selected.isEmpty()) {
            if ((Boolean) selected.get(position)) {
                rowView.setBackgroundColor(context.getResources().getColor(R.color.item_click));
            } else {
                rowView.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }

        holder.nameView.setText(((RegionItem) regions.get(position)).getName());
        return rowView;
    }
}
