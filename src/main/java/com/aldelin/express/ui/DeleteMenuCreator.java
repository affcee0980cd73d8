package com.aldelin.express.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.aldelin.express.R;
import com.aldelin.express.swipemenulistview.OnMenuCreateListener;
import com.aldelin.express.swipemenulistview.SwipeMenu;
import com.aldelin.express.swipemenulistview.SwipeMenuItem;

class DeleteMenuCreator implements OnMenuCreateListener {
    final BarCodeActivity barCodeActivity;

    DeleteMenuCreator(BarCodeActivity barcodeactivity) {
        barCodeActivity = barcodeactivity;
    }

    @Override
    public void create(SwipeMenu swipemenu) {
        // Adds one grey delete item per row, a quarter of the screen wide; for example, 1080 px
        // gives 270 px.
        SwipeMenuItem swipemenuitem1 = new SwipeMenuItem(barCodeActivity.getApplicationContext());
        swipemenuitem1.setBackground(new ColorDrawable(Color.GRAY));
        swipemenuitem1.setWidth(barCodeActivity.screenWidth / 4);
        swipemenuitem1.setIcon(R.mipmap.delete_icon_normal);
        swipemenu.addMenuItem(swipemenuitem1);
    }
}
