/*
 * Called by SwipeMenuListView only after it has closed the open row's menu.
 */
package com.aldelin.express.swipemenulistview;

public interface OnMenuItemClickListener {
    /**
     * @param position the row whose menu was tapped
     * @param index    the tapped item's place in the menu
     */
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
