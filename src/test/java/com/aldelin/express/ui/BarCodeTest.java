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

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BarCodeTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The one item of the row's swipe menu. */
    private static View menuItem(ViewGroup row) {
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
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getChildCount());

        ViewGroup second = (ViewGroup) list.getChildAt(1);
        float y = second.getTop() + second.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 300, y);
        touch(list, MotionEvent.ACTION_MOVE, 200, y);
        touch(list, MotionEvent.ACTION_MOVE, 100, y);
        touch(list, MotionEvent.ACTION_UP, 100, y);
        View delete = menuItem(second);
        assertEquals(View.VISIBLE, ((View) delete.getParent()).getVisibility());
        assertEquals(Color.GRAY, ((ColorDrawable) delete.getBackground()).getColor());

        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getCount());
        assertEquals(Arrays.asList("SF301", "SF303"),
                ExpressDao.getInfo(codes, detail.getIntent().getIntExtra("index", 0)).getPostNoList());

        Host.click(codes, R.id.layout_top_back);
        assertEquals(2, shadowOf(codes).getResultIntent().getIntExtra("count", 0));
    }
}
