/*
 * Goes end to end through the new-entry form filled by Forms.fill. The first test saves it locally
 * and checks the Home row and every detail field as entered; the second submits it and checks each
 * value the stub server received, and that the form was cleared afterwards.
 */
package com.aldelin.express.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.aldelin.express.GlobalApplication;
import com.aldelin.express.Host;
import com.aldelin.express.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ExpressServer;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {

    @Test
    public void aSavedEntryShowsInHomeAndOpensWithEachFieldAsEntered() {
        HomeActivity home = Host.login("courier", "123456");
        LogisticsInfoActivity form = Forms.fill(home);
        // The taps go through the company sender, tap the manage toggle and come back to a
        // personal sender; the detail below then shows a personal entry with its manage row hidden
        // and the manage value as asserted.
        Host.click(form, R.id.loginstics_info_com_layout);
        Host.click(form, R.id.loginstics_info_manage);
        Host.click(form, R.id.loginstics_info_personal_layout);
        Host.click(form, R.id.loginstics_info_save);
        // Saving has finished the form; back destroys it and returns its result so that Home shows
        // the new entry.
        Host.back(home, form);

        assertEquals("1", Host.text(home, R.id.home_unsubmit_counts));
        ListView list = (ListView) home.findViewById(R.id.home_listview);
        // The row is built straight from the adapter, so no layout pass is needed.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王五", Host.text(row, R.id.logistics_item_name));
        // Only the middle four digits are masked: 13812345678 shows as 13812****78.
        assertEquals("13812****78", Host.text(row, R.id.logistics_item_phone));
        assertEquals("文件;电子产品", Host.text(row, R.id.logistics_item_goodstype));

        Host.pick(home, R.id.home_listview, 0);
        InfoDetailActivity detail = Host.next(home, InfoDetailActivity.class);
        assertEquals("个人", Host.text(detail, R.id.detail_info_personal));
        assertEquals("王五", Host.text(detail, R.id.detail_info_name));
        assertEquals("身份证", Host.text(detail, R.id.detail_info_credentials));
        assertEquals(View.GONE, detail.findViewById(R.id.detail_info_manage_layout).getVisibility());
        assertEquals("否", Host.text(detail, R.id.detail_info_manage));
        assertEquals("文件;电子产品", Host.text(detail, R.id.detail_info_goods));
        assertEquals("航空", Host.text(detail, R.id.detail_info_tranffic));
        assertEquals("广东省广州市天河区", Host.text(detail, R.id.detail_info_place));
        assertEquals("13812****78", Host.text(detail, R.id.detail_info_phone));
        assertEquals("是", Host.text(detail, R.id.detail_info_ticket));
        assertEquals("SF100", Host.text(detail, R.id.detail_info_code_number));
        assertEquals("1", Host.text(detail, R.id.detail_info_count));
        assertEquals("易碎", Host.text(detail, R.id.detail_info_remark));
        // Both photo slots must show a picture once the entry is opened.
        assertTrue(((ImageView) detail.findViewById(R.id.detail_info_photo)).getDrawable() != null);
        assertTrue(((ImageView) detail.findViewById(R.id.detail_info_photo01)).getDrawable() != null);
    }

    @Test
    public void aSubmittedEntrySendsEachValueUnderItsFieldAndClearsTheForm() {
        HomeActivity home = Host.login("courier", "123456");
        // Baselines taken before the submit, so the new server entry is the one at index stored.
        int received = GlobalApplication.receivedCount;
        int stored = Host.server().entries().size();
        LogisticsInfoActivity form = Forms.fill(home);
        Host.click(form, R.id.loginstics_info_submit);
        // The server records the entry before the app has its answer, so the wait also lasts until
        // the form's loading dialog has closed.
        Host.waitFor(() -> Host.server().entries().size() > stored && !form.loadingDialog.isShowing());

        assertEquals("提交成功", Host.toast());
        assertEquals(received + 1, GlobalApplication.receivedCount);
        // Unlike save, a successful submit leaves the form open and clears its fields.
        assertEquals("", Host.text(form, R.id.loginstics_info_name));
        assertEquals("", Host.text(form, R.id.loginstics_info_code_number));
        ExpressServer.Entry entry = Host.server().entries().get(stored);
        assertEquals("courier", entry.user);
        Map<String, String> sent = entry.fields;
        // Chosen values travel as ids, the destination is split into province, city and district,
        // and the phone goes unmasked.
        assertEquals("1", sent.get("tq_Express.brand.id"));
        assertEquals("1", sent.get("tq_Express.postType.id"));
        assertEquals("王五", sent.get("tq_Express.userName"));
        assertEquals("1", sent.get("tq_Express.verificationType.id"));
        assertEquals("文件;电子产品", sent.get("tq_Express.postGoodsType"));
        assertEquals("2", sent.get("tq_Express.transportType.id"));
        assertEquals("广东省", sent.get("tq_Express.province"));
        assertEquals("广州市", sent.get("tq_Express.city"));
        assertEquals("天河区", sent.get("tq_Express.district"));
        assertEquals("13812345678", sent.get("tq_Express.phone"));
        assertEquals("1", sent.get("tq_Express.isSingle"));
        assertEquals("SF100", sent.get("tq_postNoList[0].postNo"));
        assertEquals("易碎", sent.get("tq_Express.remark"));
        assertEquals(2, entry.files.size());
    }
}
