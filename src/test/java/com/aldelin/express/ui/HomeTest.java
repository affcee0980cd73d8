package com.aldelin.express.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.aldelin.express.GlobalApplication;
import com.aldelin.express.Host;
import com.aldelin.express.R;
import com.aldelin.express.db.ExpressDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeGreetsAndListsTheSavedEntriesWithTheirCounts() {
        Forms.saved(RuntimeEnvironment.getApplication(), "SF400");
        long today = Host.server().entries().stream().filter(e -> e.user.equals("courier")).count();
        HomeActivity home = Host.login("courier", "123456");

        assertEquals("你好，张三!", Host.text(home, R.id.home_username));
        assertEquals("目前你默认的经营品牌是顺丰速运请点击单位选择", Host.toast());
        assertEquals("1", Host.text(home, R.id.home_unsubmit_counts));
        assertEquals(String.valueOf(today), Host.text(home, R.id.home_receive_counts));
        ListView list = (ListView) home.findViewById(R.id.home_listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王五", Host.text(row, R.id.logistics_item_name));
        assertEquals("13812****78", Host.text(row, R.id.logistics_item_phone));
        assertEquals("文件;衣物", Host.text(row, R.id.logistics_item_goodstype));
    }

    @Test
    public void theBrandListMarksTheCurrentBrandAndAPickBecomesIt() {
        HomeActivity home = Host.login("courier", "123456");
        Host.click(home, R.id.home_com);
        TypeActivity brands = Host.next(home, TypeActivity.class);
        ListView list = (ListView) brands.findViewById(R.id.select_listview);
        Host.waitFor(() -> list.getCount() == 3);

        int marked = brands.getResources().getColor(R.color.item_click);
        assertEquals(marked, ((ColorDrawable) list.getAdapter().getView(0, null, list).getBackground()).getColor());
        assertEquals(brands.getResources().getColor(R.color.white),
                ((ColorDrawable) list.getAdapter().getView(1, null, list).getBackground()).getColor());
        Host.pick(brands, R.id.select_listview, 1);
        Host.back(home, brands);
        assertEquals(2, GlobalApplication.brandId);
        assertEquals("中通快递", GlobalApplication.brandName);
    }

    @Test
    public void submitAllSendsEverySavedEntryAndEmptiesTheStore() {
        Forms.saved(RuntimeEnvironment.getApplication(), "SF401");
        Forms.saved(RuntimeEnvironment.getApplication(), "SF402", "SF403");
        HomeActivity home = Host.login("courier", "123456");
        int received = GlobalApplication.receivedCount;
        int stored = Host.server().entries().size();

        Host.click(home, R.id.home_all_submit);
        Host.waitFor(() -> Host.server().entries().size() == stored + 2
                && !home.loadingDialog.isShowing());
        assertEquals("提交成功", Host.toast());
        assertEquals(0, ExpressDao.listInfo(home).size());
        assertEquals("0", Host.text(home, R.id.home_unsubmit_counts));
        assertEquals(String.valueOf(received + 2), Host.text(home, R.id.home_receive_counts));

        Host.click(home, R.id.home_all_submit);
        assertEquals("没有提交的件数", Host.toast());
    }

    @Test
    public void anEntryTheServerRefusesStaysSavedWhileTheAcceptedOneLeaves() {
        Forms.saved(RuntimeEnvironment.getApplication(), "SF404");
        Forms.saved(RuntimeEnvironment.getApplication());
        HomeActivity home = Host.login("courier", "123456");
        int received = GlobalApplication.receivedCount;
        int stored = Host.server().entries().size();

        Host.click(home, R.id.home_all_submit);
        Host.waitFor(() -> !home.loadingDialog.isShowing());
        assertEquals("提交失败", Host.toast());
        assertEquals(stored + 1, Host.server().entries().size());
        assertEquals(1, ExpressDao.listInfo(home).size());
        assertEquals("1", Host.text(home, R.id.home_unsubmit_counts));
        assertEquals(String.valueOf(received + 1), Host.text(home, R.id.home_receive_counts));
    }
}
