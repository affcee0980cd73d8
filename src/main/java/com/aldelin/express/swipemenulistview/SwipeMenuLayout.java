/*
 * The menu is added first, pinned to the right and hidden, and the content is added later on top
 * of it, so the content covers the menu until setOffset moves it left. SwipeMenuAdapter writes
 * position, and a tapped item reports it to the list along with the item's index.
 */
package com.aldelin.express.swipemenulistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * One row of a SwipeMenuListView: the adapter's view, which slides left to reveal the row's menu
 * at its right end.
 */
class SwipeMenuLayout extends FrameLayout implements View.OnClickListener {
    private final SwipeMenuListView listView;
    private final SwipeMenu menu;
    private final LinearLayout menuView;
    private final int menuWidth;
    private View content;
    private int offset;
    int position;

    SwipeMenuLayout(Context context, SwipeMenuListView listView, SwipeMenu menu) {
        super(context);
        this.listView = listView;
        this.menu = menu;
        menuView = new LinearLayout(context);
        int width = 0;
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            ImageView itemView = new ImageView(context);
            itemView.setBackgroundDrawable(item.getBackground());
            itemView.setImageResource(item.getIcon());
            itemView.setScaleType(ImageView.ScaleType.CENTER);
            // The tag carries the item's index for onClick.
            itemView.setTag(i);
            itemView.setOnClickListener(this);
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
                    ViewGroup.LayoutParams.MATCH_PARENT));
            width += item.getWidth();
        }
        // Zero items, or only zero widths, give 0, and hasMenu then stops any swipe.
        menuWidth = width;
        menuView.setVisibility(View.INVISIBLE);
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
    }

    View getContent() {
        return content;
    }

    void setContent(View view) {
        if (view != content) {
            if (content != null) {
                removeView(content);
            }
            content = view;
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Every new or reused content starts closed; setContent must run before setOffset, which
        // moves the content.
        setOffset(0);
    }

    boolean hasMenu() {
        return menuWidth > 0;
    }

    int getMenuWidth() {
        return menuWidth;
    }

    int getOffset() {
        return offset;
    }

    /**
     * Slides the content left by offset pixels, at most the menu's width.
     */
    void setOffset(int offset) {
        // Clamped to 0..menuWidth: with items 90 and 120 wide, menuWidth is 210, so 300 becomes
        // 210 and -5 becomes 0.
        this.offset = Math.max(0, Math.min(offset, menuWidth));
        content.setTranslationX(-this.offset);
        // The menu shows only while the row is partly or fully open.
        menuView.setVisibility(this.offset > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View itemView) {
        listView.onMenuItemClick(this, menu, (Integer) itemView.getTag());
    }
}
