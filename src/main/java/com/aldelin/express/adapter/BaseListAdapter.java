/*
 * Base for the list adapters below: keeps the Context and builds one LayoutInflater from it, which
 * subclasses use to inflate their rows.
 */
package com.aldelin.express.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

public abstract class BaseListAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    protected Context context;

    public BaseListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
}
