/*
 * A ListView that asks to be as tall as all its rows, so it can sit inside a ScrollView.
 */
package com.aldelin.express.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * <p>
 * Description: 可以在ScrollView中展示的ListView
 * </p>
 */
public class MyListview extends ListView {
    public MyListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 重新去测量listview的大小
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // A size of Integer.MAX_VALUE >> 2 fits the 30 size bits of a MeasureSpec, and AT_MOST
        // lets the ListView sum every row's height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
