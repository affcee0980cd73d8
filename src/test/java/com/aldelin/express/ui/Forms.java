package com.aldelin.express.ui;

import android.content.Context;
import android.widget.TextView;

import com.aldelin.express.Host;
import com.aldelin.express.R;
import com.aldelin.express.code.Frames;
import com.aldelin.express.code.MipcaActivityCapture;
import com.aldelin.express.db.ExpressDao;
import com.aldelin.express.model.ExpressInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Fills the new-entry form through its own screens, as a courier does.
 */
final class Forms {

    private Forms() {
    }

    static LogisticsInfoActivity open(HomeActivity home) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Host.click(home, R.id.home_add);
        return Host.next(home, LogisticsInfoActivity.class);
    }

    static void type(LogisticsInfoActivity form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /** Picks row position of the list that the tapped row of the form opens (TypeActivity). */
    static void chooseType(LogisticsInfoActivity form, int row, int position) {
        Host.click(form, row);
        TypeActivity type = Host.next(form, TypeActivity.class);
        Host.pick(type, R.id.select_listview, position);
        Host.back(form, type);
    }

    static void chooseGoods(LogisticsInfoActivity form, int... positions) {
        Host.click(form, R.id.loginstics_info_goods_layout);
        GoodsTypeActivity goods = Host.next(form, GoodsTypeActivity.class);
        for (int position : positions) {
            Host.pick(goods, R.id.select_listview, position);
        }
        Host.click(goods, R.id.layout_top_save);
        Host.back(form, goods);
    }

    static void choosePlace(LogisticsInfoActivity form, int province, int city, int county) {
        Host.click(form, R.id.loginstics_info_place_layout);
        CityActivity place = Host.next(form, CityActivity.class);
        Host.pick(place, R.id.city_listview, province);
        Host.pick(place, R.id.city_listview, city);
        Host.pick(place, R.id.city_listview, county);
        Host.back(form, place);
    }

    /** Taps the phone field and types; the next tap elsewhere takes the number. */
    static void typePhone(LogisticsInfoActivity form, String phone) {
        TextView field = (TextView) form.findViewById(R.id.loginstics_info_phone);
        field.performClick();
        field.setText(phone);
    }

    static void scan(LogisticsInfoActivity form, String code) {
        MipcaActivityCapture capture = Frames.open(form, R.id.loginstics_info_code);
        Frames.show(capture, code);
        Host.back(form, capture);
    }

    /**
     * Stores an entry as the form's save does: personal sender 王五, phone 13812345678, two photos,
     * one ticket with one code or many tickets with several (or none, which the server refuses).
     */
    static void saved(Context context, String... codes) {
        ExpressInfo info = new ExpressInfo();
        info.setExpressTypeId(1);
        info.setExpressType("顺丰速运");
        info.setName("王五");
        info.setPhone("13812345678");
        info.setPostTypeId(1);
        info.setPostType("个人");
        info.setVerificationTypeId(1);
        info.setVerificationType("身份证");
        info.setGoodsType("文件;衣物");
        info.setPostGoodsId("1;2");
        info.setTransportTypeId(1);
        info.setTransportType("陆运");
        info.setProvince("北京市");
        info.setCity("北京市");
        info.setDistrict("东城区");
        info.setIsSingle(codes.length == 1 ? 1 : 0);
        info.getPostNoList().addAll(Arrays.asList(codes));
        for (String photo : new String[] {"package", "content"}) {
            File file = new File(context.getCacheDir(), photo + System.nanoTime() + ".png");
            try {
                Files.copy(Paths.get("src/main/res/mipmap/logo.png"), file.toPath());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            info.getPhotos().add(file);
        }
        ExpressDao.insertInfo(context, info);
    }

    /**
     * A personal sender 王五 with 身份证, goods 文件 and 电子产品, 航空 to 广东省广州市天河区, phone
     * 13812345678, code SF100 and both photos.
     */
    static LogisticsInfoActivity fill(HomeActivity home) {
        LogisticsInfoActivity form = open(home);
        type(form, R.id.loginstics_info_name, "王五");
        chooseType(form, R.id.loginstics_info_credentials_layout, 0);
        chooseGoods(form, 0, 2);
        chooseType(form, R.id.loginstics_info_tranffic_layout, 1);
        choosePlace(form, 4, 0, 2);
        typePhone(form, "13812345678");
        scan(form, "SF100");
        Host.photo(form, R.id.loginstics_info_photo);
        Host.photo(form, R.id.loginstics_info_photo01);
        type(form, R.id.loginstics_info_remark, "易碎");
        return form;
    }
}
