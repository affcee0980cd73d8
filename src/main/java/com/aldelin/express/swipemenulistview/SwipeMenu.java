/*
 * Items keep the order they were added in; SwipeMenuLayout builds one view per item in that order
 * and tags each view with its index.
 */
package com.aldelin.express.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items that a swipe on a row reveals, from left to right.
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
