/*
 * Plain settings that SwipeMenuLayout reads once, when it builds a row. The width becomes the item
 * view's width and adds to the menu's width, and the icon is a drawable resource id. The context
 * is unused.
 */
package com.aldelin.express.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One item of a swipe menu: a background, a width in pixels and an icon.
 */
public class SwipeMenuItem {
    private Drawable background;
    private int width;
    private int icon;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    Drawable getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }

    int getIcon() {
        return icon;
    }
}
