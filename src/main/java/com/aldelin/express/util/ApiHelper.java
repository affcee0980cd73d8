/*
 * Builds the form parameters for the app's server calls and sends them through one shared
 * asynchronous HTTP client. Callers build a RequestParams with one of the builders and pass it to
 * post together with a response handler that receives the outcome. Every builder except the login
 * one reads GlobalApplication.sid at the moment it runs, so params built before sid is set carry
 * whatever value it held then.
 */
package com.aldelin.express.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldelin.express.GlobalApplication;
import com.aldelin.express.model.ExpressInfo;

import java.io.FileNotFoundException;

public class ApiHelper {
    /**
     * One client instance is shared by every post call.
     */
    static final AsyncHttpClient httpClient = new AsyncHttpClient();

    public static RequestParams buildExpressParams(ExpressInfo info) {
        RequestParams params = new RequestParams();

        params.put("sid", GlobalApplication.sid);
        params.put("tq_Express.brand.id", info.getExpressTypeId());
        params.put("tq_Express.postType.id", info.getPostTypeId());
        params.put("tq_Express.userName", info.getName());

        // Only one of the two fields is ever sent: the personal post type sends the verification
        // type id, and every other type sends the agreement.
        if (info.getPostTypeId() == GlobalApplication.personalTypeId) {
            params.put("tq_Express.verificationType.id", info.getVerificationTypeId());
        } else {
            params.put("tq_Express.agreement", info.getAgreement());
        }
        // Photos become files[0], files[1], and so on. A photo whose file cannot be found is
        // skipped with a stack trace but its index is still used, so with three photos and the
        // second missing the request holds files[0] and files[2].
        for (int i = 0; i < info.getPhotos().size(); i++) {
            try {
                params.put("files[" + i + "]", info.getPhotos().get(i));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        params.put("tq_Express.postGoodsType", info.getGoodsType());
        params.put("tq_Express.transportType.id", info.getTransportTypeId());
        params.put("tq_Express.province", info.getProvince());
        params.put("tq_Express.city", info.getCity());
        params.put("tq_Express.district", info.getDistrict());
        params.put("tq_Express.phone", info.getPhone());
        params.put("tq_Express.isSingle", info.getIsSingle());

        // Each post number is cast to String, so a non-String entry throws ClassCastException.
        // Indices follow list order, for example tq_postNoList[0].postNo.
        for (int i = 0; i < info.getPostNoList().size(); i++) {
            params.put("tq_postNoList[" + i + "].postNo", (String) info.getPostNoList().get(i));
        }

        params.put("tq_Express.remark", info.getRemark());

        return params;
    }

    public static RequestParams buildDomainParams(String domain) {
        RequestParams params = new RequestParams();
        params.put("domainName", domain);
        params.put("sid", GlobalApplication.sid);
        return params;
    }

    public static RequestParams buildLoginParams(String userName, String password) {
        RequestParams params = new RequestParams();
        params.put("userName", userName);
        params.put("password", password);
        // Unlike the other builders, the login parameters carry no sid.
        params.put("tqmobile", Boolean.valueOf(true));
        return params;
    }

    public static RequestParams buildPasswordParams(String oldPassword, String newPassword) {
        RequestParams params = new RequestParams();
        params.put("oldPassword", oldPassword);
        // The new password fills both currentPassword and validatePassword, so the two always
        // match.
        params.put("currentPassword", newPassword);
        params.put("validatePassword", newPassword);
        params.put("sid", GlobalApplication.sid);
        return params;
    }

    /**
     * Returns at once; the result reaches responseHandler later.
     */
    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        httpClient.post(url, params, responseHandler);
    }

    /**
     * Returns false when the connectivity service or the active network is missing. A network
     * counts if it is available, even when it is not connected.
     */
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
