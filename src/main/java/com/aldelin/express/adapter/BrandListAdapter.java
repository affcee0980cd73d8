/*
 * Backs a list of RegionItem rows from a copy of whatever setRegions receives. The row whose code
 * equals the selectedId given at construction gets the item_click colour, and all other rows get
 * white. getView inflates city_item only when no recycled row is offered, and caches its name
 * TextView in a BrandViewHolder tag.
 */
package com.aldelin.express.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldelin.express.R;
import com.aldelin.express.model.RegionItem;

import java.util.ArrayList;

public class BrandListAdapter extends BaseListAdapter {
    private ArrayList regions;
    private ArrayList selected;
    private Context context;
    /**
     * Fixed for the adapter's lifetime; there is no setter, so highlighting a different row needs
     * a new adapter.
     */
    private int selectedId;

    public BrandListAdapter(Context context, int selectedId) {
        super(context);
        regions = new ArrayList<RegionItem>();
        selected = new ArrayList<Boolean>();

        this.context = context;
        this.selectedId = selectedId;
    }

    public RegionItem getRegion(int position) {
        return (RegionItem) regions.get(position);
    }

    /**
     * Copies each element into the adapter's own list, so later edits to the caller's list are not
     * seen; null or empty input leaves the list cleared and still refreshes.
     */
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
        RegionItem region = (RegionItem) regions.get(position);
        BrandViewHolder holder;
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.city_item, null);
            holder = new BrandViewHolder();
            holder.nameView = (TextView) rowView.findViewById(R.id.city_item_name);
            rowView.setTag(holder);
        } else {
            holder = (BrandViewHolder) rowView.getTag();
        }

        // getCode() is unboxed here, so a region with a null code throws NullPointerException.
        // Both branches set a colour because a recycled row may still carry the previous
        // highlight.
        if (region.getCode() == selectedId) {
            rowView.setBackgroundColor(context.getResources().getColor(R.color.item_click));
        } else {
            rowView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        holder.nameView.setText(region.getName());
        return rowView;
    }
}
