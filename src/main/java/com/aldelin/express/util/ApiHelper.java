package com.aldelin.express.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.b.a.a.y;
import com.aldelin.express.GlobalApplication;
import com.aldelin.express.model.ExpressInfo;

import java.io.File;
import java.io.FileNotFoundException;

public class ApiHelper {
    static final com.b.a.a.a_2 httpClient = new com.b.a.a.a_2();

    public static y buildExpressParams(ExpressInfo info) {
        y params = new y();

        params.a("sid", GlobalApplication.baseUrl);
        params.a("tq_Express.brand.id", info.getBrandId());
        params.a("tq_Express.postType.id", info.getPostType());
        params.a("tq_Express.userName", info.getUserName());

        if (info.getPostType() == GlobalApplication.buildNumber) {
            params.a("tq_Express.verificationType.id", info.getVerificationType());
        } else {
            params.a("tq_Express.agreement", info.getAgreement());
        }
        for (int i = 0; i < info.getFiles().size(); i++) {
            try {
                params.a("files[" + i + "]", (File) info.getFiles().get(i));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        params.a("tq_Express.postGoodsType", info.getPostGoodsType());
        params.a("tq_Express.transportType.id", info.getTransportType());
        params.a("tq_Express.province", info.getProvince());
        params.a("tq_Express.city", info.getCity());
        params.a("tq_Express.district", info.getDistrict());
        params.a("tq_Express.phone", info.getPhone());
        params.a("tq_Express.isSingle", info.getIsSingle());

        for (int i = 0; i < info.getPostNoList().size(); i++) {
            params.a("tq_postNoList[" + i + "].postNo", (String) info.getPostNoList().get(i));
        }

        params.a("tq_Express.remark", info.getRemark());

        return params;
    }

    public static y buildDomainParams(String domain) {
        y params = new y();
        params.a("domainName", domain);
        params.a("sid", GlobalApplication.baseUrl);
        return params;
    }

    public static y buildLoginParams(String userName, String password) {
        y params = new y();
        params.a("userName", userName);
        params.a("password", password);
        params.a("tqmobile", Boolean.valueOf(true));
        return params;
    }

    public static y buildPasswordParams(String oldPassword, String newPassword) {
        y params = new y();
        params.a("oldPassword", oldPassword);
        params.a("currentPassword", newPassword);
        params.a("validatePassword", newPassword);
        params.a("sid", GlobalApplication.baseUrl);
        return params;
    }

    public static void post(String url, y params, com.b.a.a.g responseHandler) {
        httpClient.a(url, params, responseHandler);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) {
                return false;
            }
            if (info.isAvailable())
                return true;
            return info.isConnected();
        }

    }

}
