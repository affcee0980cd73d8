/*
 * Hands the list a SwipeMenuLayout for every position and passes everything else to the wrapped
 * adapter, so counts, ids, item types and observers are the wrapped adapter's own. A row's menu is
 * built only when the row is first made, and recycled rows keep theirs.
 */
package com.aldelin.express.swipemenulistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Puts each row of the given adapter into a SwipeMenuLayout with the menu that the creator builds.
 */
class SwipeMenuAdapter implements WrapperListAdapter {
    private final ListAdapter adapter;
    private final SwipeMenuListView listView;

    SwipeMenuAdapter(ListAdapter adapter, SwipeMenuListView listView) {
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout row;
        if (convertView instanceof SwipeMenuLayout) {
            row = (SwipeMenuLayout) convertView;
            // A recycled row passes its current content to the wrapped adapter as convertView, so
            // that view can be reused in turn; setContent then closes the row.
            row.setContent(adapter.getView(position, row.getContent(), parent));
        } else {
            SwipeMenu menu = new SwipeMenu();
            if (listView.menuCreator != null) {
                // Without a creator the menu stays empty and the row cannot be swiped open.
                listView.menuCreator.create(menu);
            }
            row = new SwipeMenuLayout(parent.getContext(), listView, menu);
            row.setContent(adapter.getView(position, null, parent));
        }
        // Set on every call because a recycled row moves between positions; menu clicks report
        // this value.
        row.position = position;
        return row;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers go straight to the wrapped adapter, so its data changes reach the list
        // unchanged.
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
