/*
 * Checks the code list of a saved entry. Each test seeds the local store through Forms.saved, logs
 * in, opens the first Home row in the detail screen and opens the code list from there. swipe()
 * drags a row to the left with synthesised touch events and returns its delete item; a tap on that
 * item removes the code from the stored entry, and the back button puts the remaining count in the
 * list's result.
 */
package com.aldelin.express.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.aldelin.express.Host;
import com.aldelin.express.R;
import com.aldelin.express.db.ExpressDao;
import com.aldelin.express.model.ExpressInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BarCodeTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, with meta state 0; the event is recycled
        // once the list has dispatched it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Swipes the row to the left and gives the one item of its menu. */
    private static View swipe(ListView list, int position) {
        // getChildAt counts the rows now laid out, which matches the adapter position only while
        // the list is scrolled to its top; three short rows all fit.
        ViewGroup row = (ViewGroup) list.getChildAt(position);
        float y = row.getTop() + row.getHeight() / 2f;
        // Down at x 300 and two moves of 100 px each, up at x 100: a 200 px drag to the left
        // across the middle of the row.
        touch(list, MotionEvent.ACTION_DOWN, 300, y);
        touch(list, MotionEvent.ACTION_MOVE, 200, y);
        touch(list, MotionEvent.ACTION_MOVE, 100, y);
        touch(list, MotionEvent.ACTION_UP, 100, y);
        // The delete item is taken as the first child of the row's first child, so this depends on
        // the row layout.
        return ((ViewGroup) row.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void aSwipedRowsDeleteItemRemovesItsCodeFromTheEntry() {
        Forms.saved(RuntimeEnvironment.getApplication(), "SF301", "SF302", "SF303");
        HomeActivity home = Host.login("courier", "123456");
        Host.pick(home, R.id.home_listview, 0);
        InfoDetailActivity detail = Host.next(home, InfoDetailActivity.class);
        Host.click(detail, R.id.detail_info_code_number);
        BarCodeActivity codes = Host.next(detail, BarCodeActivity.class);
        ListView list = (ListView) codes.findViewById(R.id.barcode_listview);
        // Runs the looper once so the list lays out its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getChildCount());

        View delete = swipe(list, 1);
        assertEquals(View.VISIBLE, ((View) delete.getParent()).getVisibility());
        assertEquals(Color.GRAY, ((ColorDrawable) delete.getBackground()).getColor());

        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getCount());
        assertEquals(Arrays.asList("SF301", "SF303"),
                ExpressDao.getInfo(codes, detail.getIntent().getIntExtra("index", 0)).getPostNoList());

        Host.click(codes, R.id.layout_top_back);
        // The back button puts the remaining number of codes in the result under "count".
        assertEquals(2, shadowOf(codes).getResultIntent().getIntExtra("count", 0));
    }

    @Test
    public void deletingEveryCodeLeavesTheEntryWithNone() {
        Forms.saved(RuntimeEnvironment.getApplication(), "SF304", "SF305");
        HomeActivity home = Host.login("courier", "123456");
        Host.pick(home, R.id.home_listview, 0);
        InfoDetailActivity detail = Host.next(home, InfoDetailActivity.class);
        // Two codes, one deleted per round: after the first round the detail shows 1, after the
        // second 0.
        for (int left = 1; left >= 0; left--) {
            Host.click(detail, R.id.detail_info_code_number);
            BarCodeActivity codes = Host.next(detail, BarCodeActivity.class);
            ListView list = (ListView) codes.findViewById(R.id.barcode_listview);
            shadowOf(Looper.getMainLooper()).idle();
            swipe(list, 0).performClick();
            Host.click(codes, R.id.layout_top_back);
            Host.back(detail, codes);
            assertEquals(String.valueOf(left), Host.text(detail, R.id.detail_info_count));
        }

        int id = detail.getIntent().getIntExtra("index", 0);
        assertEquals(0, ExpressDao.getInfo(detail, id).getPostNoList().size());
        // Both lookups, by index and as the first listed entry, find the entry still stored with
        // an empty code list.
        assertEquals(0, ((ExpressInfo) ExpressDao.listInfo(detail).get(0)).getPostNoList().size());
    }
}
