/*
 * Checks the new-entry form's validation, its sender toggle and the destination picker. save()
 * taps save and compares the newest toast with the expected text, which needs the check to have
 * shown its toast before the click returns. The first test fills one field after another and
 * expects each refusal to name the first field still empty, until save succeeds and the form
 * finishes; the second shows that a company sender skips the credential check; the third walks the
 * picker's levels.
 */
package com.aldelin.express.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.aldelin.express.Host;
import com.aldelin.express.R;
import com.aldelin.express.code.Frames;
import com.aldelin.express.code.MipcaActivityCapture;
import com.aldelin.express.db.ExpressDao;
import com.aldelin.express.model.ExpressInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormTest {

    private static void save(LogisticsInfoActivity form, String refusal) {
        Host.click(form, R.id.loginstics_info_save);
        assertEquals(refusal, Host.toast());
    }

    @Test
    public void eachEmptyFieldIsRefusedInOrderUntilTheFormIsComplete() {
        LogisticsInfoActivity form = Forms.open(Host.login("courier", "123456"));
        assertEquals("个人", Host.text(form, R.id.loginstics_info_personal_txt));
        assertEquals("单位", Host.text(form, R.id.loginstics_info_com_txt));

        // The refusals come in fixed order: name, credential, goods, transport, destination,
        // phone, phone length, code, then the two photos.
        save(form, "寄件人姓名不能为空");
        Forms.type(form, R.id.loginstics_info_name, "王五");
        save(form, "身份证件验视不能为空");
        Forms.chooseType(form, R.id.loginstics_info_credentials_layout, 0);
        assertEquals("身份证", Host.text(form, R.id.loginstics_info_credentials));
        save(form, "物品类型不能为空");
        Forms.chooseGoods(form, 0, 2);
        assertEquals("文件;电子产品", Host.text(form, R.id.loginstics_info_goods));
        save(form, "运输类型不能为空");
        Forms.chooseType(form, R.id.loginstics_info_tranffic_layout, 1);
        assertEquals("航空", Host.text(form, R.id.loginstics_info_tranffic));
        save(form, "目的地不能为空");
        Forms.choosePlace(form, 4, 0, 2);
        assertEquals("广东省广州市天河区", Host.text(form, R.id.loginstics_info_place));
        save(form, "手机号不能为空");
        // Ten digits pass the empty check but fail the length check; eleven pass both.
        Forms.typePhone(form, "1381234567");
        save(form, "手机号长度必须是11位");
        Forms.typePhone(form, "13812345678");
        save(form, "寄件单号不能为空");
        // Once valid, the phone shows masked, and tapping the field shows it in full.
        assertEquals("13812****78", Host.text(form, R.id.loginstics_info_phone));
        Host.click(form, R.id.loginstics_info_phone);
        assertEquals("13812345678", Host.text(form, R.id.loginstics_info_phone));
        Forms.scan(form, "SF100");
        save(form, "内件照必须上传");
        ImageView slot = (ImageView) form.findViewById(R.id.loginstics_info_photo01);
        // An empty photo slot shows the add icon; after the photo it shows a different drawable.
        assertEquals(R.mipmap.add, shadowOf(slot.getDrawable()).getCreatedFromResId());
        Host.photo(form, R.id.loginstics_info_photo01);
        assertNotEquals(R.mipmap.add, shadowOf(slot.getDrawable()).getCreatedFromResId());
        save(form, "封箱照必须上传");
        Host.photo(form, R.id.loginstics_info_photo);

        save(form, "保存成功");
        assertTrue(form.isFinishing());
        // The store keeps the full phone number, not the masked one.
        assertEquals("13812345678", ((ExpressInfo) ExpressDao.listInfo(form).get(0)).getPhone());
    }

    @Test
    public void aCompanySenderNeedsNoCredentialAndKeepsTheManageToggle() {
        LogisticsInfoActivity form = Forms.open(Host.login("courier", "123456"));
        View credentials = form.findViewById(R.id.loginstics_info_credentials_layout);
        View manage = form.findViewById(R.id.loginstics_info_manage_layout);
        assertEquals(View.GONE, manage.getVisibility());

        // A company sender hides the credential row and shows the manage row, so the save check
        // skips the credential and goes on to goods.
        Host.click(form, R.id.loginstics_info_com_layout);
        assertEquals(View.GONE, credentials.getVisibility());
        assertEquals(View.VISIBLE, manage.getVisibility());
        Forms.type(form, R.id.loginstics_info_name, "某公司");
        save(form, "物品类型不能为空");

        // Back on a personal sender the credential row returns and is checked once more.
        Host.click(form, R.id.loginstics_info_personal_layout);
        assertEquals(View.VISIBLE, credentials.getVisibility());
        save(form, "身份证件验视不能为空");
    }

    @Test
    public void theDestinationGoesBackALevelAndListsOnlyTheChosenCitysCounties() {
        LogisticsInfoActivity form = Forms.open(Host.login("courier", "123456"));
        Host.click(form, R.id.loginstics_info_place_layout);
        CityActivity place = Host.next(form, CityActivity.class);
        ListView list = (ListView) place.findViewById(R.id.city_listview);
        // Position 4 at the top level opens a second level; the layout's back button then returns
        // to the top level, which has 5 rows.
        Host.pick(place, R.id.city_listview, 4);
        Host.click(place, R.id.layout_top_back);
        assertEquals(5, list.getCount());
        Host.pick(place, R.id.city_listview, 4);
        // The hardware back key, down then up, also goes back one level instead of finishing the
        // picker.
        place.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        place.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(place.isFinishing());
        assertEquals(5, list.getCount());

        // Picking row 2 and then row 1 reaches the third level, which lists only the 3 counties of
        // the chosen city.
        Host.pick(place, R.id.city_listview, 2);
        Host.pick(place, R.id.city_listview, 1);
        assertEquals(3, list.getCount());
        // A pick at the third level finishes the picker, and its result fills the form's
        // destination.
        Host.pick(place, R.id.city_listview, 2);
        Host.back(form, place);
        assertEquals("江苏省苏州市姑苏区", Host.text(form, R.id.loginstics_info_place));
    }
}
