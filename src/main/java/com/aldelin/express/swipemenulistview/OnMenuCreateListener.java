/*
 * SwipeMenuAdapter calls create with an empty menu only when it makes a new row.
 */
package com.aldelin.express.swipemenulistview;

/**
 * Fills the swipe menu of each row.
 */
public interface OnMenuCreateListener {
    void create(SwipeMenu menu);
}
