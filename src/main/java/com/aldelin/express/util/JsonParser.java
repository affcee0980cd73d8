/*
 * Turns server JSON responses into model objects, arrays and strings. Every parser returns a fixed
 * empty or null value for blank input, as judged by CommonUtils.isBlank, and catches JSONException
 * by printing it. The list parsers therefore return whatever was parsed before the error, and the
 * array parsers return null.
 */
package com.aldelin.express.util;

import com.aldelin.express.model.RegionItem;
import com.aldelin.express.model.VersionInfo;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    /**
     * Expects an array of objects with displayName and id. An id that is not numeric becomes 0.
     */
    public static ArrayList parseDomainItems(String jsonString) {
        ArrayList<RegionItem> items = new ArrayList<RegionItem>();
        if (CommonUtils.isBlank(jsonString)) {
            return items;
        }
        JSONArray jArray;
        RegionItem item;
        try {
            jArray = new JSONArray(jsonString);
            for (int i = 0; i < jArray.length(); i++) {
                item = new RegionItem();
                JSONObject json_data = jArray.getJSONObject(i);
                item.setName(json_data.getString("displayName"));
                item.setCode(CommonUtils.parseIntSafe(json_data.getString("id")));
                items.add(item);
                // The list is sorted after every add, so it uses RegionItem's natural order. The
                // final order is the same as sorting once at the end.
                Collections.sort(items);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Same shape as the domain list but reads the name from "brand", and keeps the server's order.
     */
    public static ArrayList parseBrands(String jsonString) {
        ArrayList<RegionItem> expressCompanies = new ArrayList<RegionItem>();
        if (CommonUtils.isBlank(jsonString)) {
            return expressCompanies;
        }
        JSONArray jArray;
        RegionItem expressCompany;
        try {
            jArray = new JSONArray(jsonString);
            for (int i = 0; i < jArray.length(); i++) {
                expressCompany = new RegionItem();
                JSONObject json_data = jArray.getJSONObject(i);
                expressCompany.setName(json_data.getString("brand"));
                expressCompany.setCode(CommonUtils.parseIntSafe(json_data.getString("id")));
                expressCompanies.add(expressCompany);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return expressCompanies;
    }

    /**
     * Returns [currentDayExpressCount, realName, sid, defaultBrand], all as strings, or null if
     * any of the first three keys is missing.
     */
    public static String[] parseUserInfo(String jsonString) {
        if (!CommonUtils.isBlank(jsonString)) {
            JSONObject jObject;
            String userNum;
            String userName;
            String sid;
            String defaultBrand;
            try {
                jObject = new JSONObject(jsonString);
                userNum = jObject.getString("currentDayExpressCount");
                userName = jObject.getString("realName");
                sid = jObject.getString("sid");
                // isNull is true for both a missing key and a JSON null, so either gives an empty
                // default brand.
                defaultBrand = !jObject.isNull("defaultBrand") ? jObject.getString("defaultBrand")
                        : "";

                String result[] = new String[4];
                result[0] = userNum;
                result[1] = userName;
                result[2] = sid;
                result[3] = defaultBrand;
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Never returns null: it returns an empty string for blank input or when sid is missing.
     */
    public static String parseSid(String jsonString) {
        String sid = "";
        if (!CommonUtils.isBlank(jsonString)) {
            JSONObject jObject;
            try {
                jObject = new JSONObject(jsonString);
                sid = jObject.getString("sid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sid;
    }

    /**
     * Returns [id, brand], the reverse of the order in which the keys are read.
     */
    public static String[] parseBrandInfo(String jsonString) {
        if (!CommonUtils.isBlank(jsonString)) {
            JSONObject jObject;
            String id;
            String brand;
            try {
                jObject = new JSONObject(jsonString);
                brand = jObject.getString("brand");
                id = jObject.getString("id");
                String result[] = new String[2];
                result[0] = id;
                result[1] = brand;
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns [errorCode, message, data, keyMap]. data is empty when missing or null, and keyMap
     * is always empty.
     */
    public static String[] parseErrorResponse(String jsonString) {
        if (!CommonUtils.isBlank(jsonString)) {
            JSONObject jObject;
            String errorCode;
            String message;
            String data;
            String keyMap = "";
            try {
                jObject = new JSONObject(jsonString);
                errorCode = jObject.getString("errorCode");
                message = jObject.getString("message");
                data = !jObject.isNull("data") ? jObject.getString("data") : "";
                String errors[] = new String[4];
                errors[0] = errorCode;
                errors[1] = message;
                errors[2] = data;
                errors[3] = keyMap;
                return errors;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Always returns an object. Fields read before a failure stay set, so a response without
     * versionName keeps its code while name and url keep their defaults.
     */
    public static VersionInfo parseVersionInfo(String jsonString) {
        VersionInfo vInfo = new VersionInfo();

        if (CommonUtils.isBlank(jsonString)) {
            return vInfo;
        }

        JSONObject jObject;
        try {
            jObject = new JSONObject(jsonString);
            vInfo.setCode(jObject.getInt("appVersionNo"));
            vInfo.setName(jObject.getString("versionName"));
            vInfo.setUrl(jObject.getString("downUrl"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return vInfo;

    }

    /**
     * Everything up to and including the first colon is dropped before parsing.
     * "ok:{\"userName\":\"a\"}" gives "a", but a bare JSON object is cut inside itself and gives
     * null.
     */
    public static String parseUserName(String responseString) {
        String userNameString = null;
        if (!CommonUtils.isBlank(responseString)) {
            responseString = CommonUtils.substringAfterColon(responseString);
            JSONObject jObject;
            try {
                jObject = new JSONObject(responseString);
                // Falls back to validateCode when userName is missing or null. If validateCode is
                // also missing, the result is null.
                userNameString = !jObject.isNull("userName") ? jObject.getString("userName")
                        : jObject.getString("validateCode");
            } catch (JSONException e) {
                e.printStackTrace();
                System.out.print(e.getMessage());
            }

        }
        return userNameString;
    }

    /**
     * Returns null for blank or invalid input, and when message is missing or JSON null.
     */
    public static String parseMessage(String jsonString) {
        if (CommonUtils.isBlank(jsonString)) {
            return null;
        }
        JSONObject resulteObject;
        String message = null;
        try {
            resulteObject = new JSONObject(jsonString);
            if (!resulteObject.isNull("message")) {
                message = resulteObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

}
