/*
 * Builds the swipe menu for BarCodeActivity's list: one gray delete button per row, sized from the
 * activity's screen width.
 */
package com.aldelin.express.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.aldelin.express.R;
import com.aldelin.express.swipemenulistview.OnMenuCreateListener;
import com.aldelin.express.swipemenulistview.SwipeMenu;
import com.aldelin.express.swipemenulistview.SwipeMenuItem;

class DeleteMenuCreator implements OnMenuCreateListener {
    final BarCodeActivity barCodeActivity;

    DeleteMenuCreator(BarCodeActivity activity) {
        barCodeActivity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(barCodeActivity.getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(Color.GRAY));
        // A quarter of the screen width; for example, 1080 px gives a 270 px button.
        deleteItem.setWidth(barCodeActivity.screenWidth / 4);
        deleteItem.setIcon(R.mipmap.delete_icon_normal);
        menu.addMenuItem(deleteItem);
    }
}
