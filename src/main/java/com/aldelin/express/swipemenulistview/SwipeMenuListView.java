/*
 * Tracks one gesture at a time in onTouchEvent. The row under the finger at ACTION_DOWN becomes
 * touchedRow, and a mostly sideways move past the touch slop turns the gesture into a swipe that
 * sets that row's offset. The release leaves the row fully open or closed. At most one row,
 * openRow, is open, and touching any other row first closes it.
 */
package com.aldelin.express.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows reveal a menu when swiped to the left. A swipe back, or a touch
 * elsewhere, hides it again; a tap on a menu item reaches the OnMenuItemClickListener.
 */
public class SwipeMenuListView extends ListView {
    OnMenuCreateListener menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The touched row's offset at ACTION_DOWN, so that dragging an open row carries on from where
     * it stands.
     */
    private int downOffset;
    private boolean swiping;
    private SwipeMenuLayout touchedRow;
    private SwipeMenuLayout openRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Builds the menu of each row made from now on; null makes rows without a menu.
     */
    public void setMenuCreator(OnMenuCreateListener menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter passes through unwrapped, clearing the list.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
    }

    void onMenuItemClick(SwipeMenuLayout row, SwipeMenu menu, int index) {
        // The menu closes before the listener runs, so the listener sees no open row.
        closeOpenRow();
        if (menuItemClickListener != null) {
            menuItemClickListener.onMenuItemClick(row.position, menu, index);
        }
    }

    private void closeOpenRow() {
        if (openRow != null) {
            openRow.setOffset(0);
            openRow = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // pointToPosition gives -1 off any row, and getChildAt then returns null, so
                // touchedRow is null.
                View row = getChildAt(pointToPosition((int) downX, (int) downY)
                        - getFirstVisiblePosition());
                touchedRow = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
                if (openRow != null && openRow != touchedRow) {
                    closeOpenRow();
                    // The down that closes another row is consumed, so the list does not treat it
                    // as a tap.
                    return true;
                }
                downOffset = touchedRow == null ? 0 : touchedRow.getOffset();
                break;
            case MotionEvent.ACTION_MOVE:
                // dx is positive when the finger moves left. With a slop of 16, moving 40 left and
                // 10 down starts a swipe. An open 210-wide row dragged 60 to the right goes to
                // 150.
                float dx = downX - ev.getX();
                if (!swiping && touchedRow != null && touchedRow.hasMenu()
                        && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // the list stops its own tap and scroll handling of this gesture
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    touchedRow.setOffset(downOffset + (int) dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // past half the menu it opens, else it closes
                    if (touchedRow.getOffset() * 2 > touchedRow.getMenuWidth()) {
                        // setOffset clamps MAX_VALUE to the full menu width.
                        touchedRow.setOffset(Integer.MAX_VALUE);
                        openRow = touchedRow;
                    } else {
                        touchedRow.setOffset(0);
                        openRow = null;
                    }
                    return true;
                }
                if (openRow != null) {
                    // A tap without a swipe while a row is open only closes that row.
                    closeOpenRow();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
