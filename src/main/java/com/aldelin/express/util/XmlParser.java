/*
 * Pull-parses a province/city/county XML stream into lists at one of three depths: every province,
 * the cities of one named province, or the counties of one named city in one named province. Each
 * call consumes the stream it is given, so each needs a fresh stream, and none of them closes it.
 * Ids go through parseIntSafe, so a missing or non-numeric id becomes 0. On a parse or read error,
 * each method returns the items completed so far.
 */
package com.aldelin.express.util;

import android.util.Xml;

import com.aldelin.express.model.CityItem;
import com.aldelin.express.model.CountyItem;
import com.aldelin.express.model.ProvinceItem;
import com.aldelin.express.ui.CityActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParser {

    public static ArrayList parseProvinces(InputStream provincesInputStream, CityActivity activity) {

        ArrayList provinces = new ArrayList();
        ProvinceItem province = null;
        XmlPullParser pullParser = Xml.newPullParser();
        try {
            pullParser.setInput(provincesInputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // getName is null for text and document events, so the tag checks below are false
                // for those events.
                String tagName = pullParser.getName();

                switch (event) {

                    case XmlPullParser.START_TAG:
                        if ("province".equals(tagName)) {
                            // 以KEY-VALUE方式保存省数据
                            int id = CommonUtils.parseIntSafe(pullParser.getAttributeValue(null,
                                    "id"));
                            String name = pullParser.getAttributeValue(null, "name");
                            province = new ProvinceItem();
                            province.setCode(id);
                            province.setName(name);
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // A province is added at its end tag. The null check stops a stray end tag
                        // from adding null.
                        if (province != null && "province".equals(tagName)) {
                            provinces.add(province); // 将省数据到列表中
                            province = null; // 清空供下个省数据使用
                        }
                        break;
                }

                event = pullParser.next();

            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return provinces;
    }

    /**
     * provinceName must be non-null because equals is called on it. Cities are collected only
     * while the matching province is open, since province stays null for every other province.
     */
    public static ArrayList parseCities(InputStream provincesInputStream, String provinceName) {

        ArrayList cities = new ArrayList();
        ProvinceItem province = null;
        CityItem city = null;
        boolean isStop = false;
        XmlPullParser pullParser = Xml.newPullParser();
        try {
            pullParser.setInput(provincesInputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String tagName = pullParser.getName();

                switch (event) {
                    case XmlPullParser.START_TAG:
                        if ("province".equals(tagName)) {
                            // 以KEY-VALUE方式保存省数据
                            int id = CommonUtils.parseIntSafe(pullParser.getAttributeValue(null,
                                    "id"));
                            String name = pullParser.getAttributeValue(null, "name");
                            if (provinceName.equals(name)) {
                                province = new ProvinceItem();
                                province.setCode(id);
                                province.setName(name);
                            }
                        }
                        // This is a separate if rather than an else, so each start tag is tested
                        // against both names.
                        if (province != null && "city".equals(tagName)) {
                            city = new CityItem();
                            int id = CommonUtils.parseIntSafe(pullParser.getAttributeValue(null,
                                    "id"));
                            String name = pullParser.getAttributeValue(null, "name");
                            city.setCode(id);
                            city.setName(name);
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // For <province name="A"><city name="X"/><city name="Y"/></province> with
                        // "A", the result is [X, Y].
                        if (province != null) {
                            if ("city".equals(tagName)) {
                                cities.add(city); // 将城市加到列表中
                                city = null;
                            }
                            if ("province".equals(tagName)) {
                                // 省标签结束，结束解析
                                isStop = true;
                                province = null; // 清空
                            }
                        }
                        break;
                }
                // Parsing stops as soon as the matching province closes. If no province matches,
                // the whole document is read and the list is empty.
                if (isStop) {
                    break;
                }
                event = pullParser.next();

            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return cities;
    }

    /**
     * Works like parseCities with one more level: a county is built only inside the matching city
     * of the matching province.
     */
    public static ArrayList parseCounties(InputStream provincesInputStream,
            String provinceName, String cityName) {

        ArrayList counties = new ArrayList();
        ProvinceItem province = null;
        CityItem city = null;
        CountyItem county = null;
        boolean isStop = false;
        boolean isStop2 = false;
        XmlPullParser pullParser = Xml.newPullParser();
        try {
            pullParser.setInput(provincesInputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String tagName = pullParser.getName();

                switch (event) {
                    case XmlPullParser.START_TAG:
                        if ("province".equals(tagName)) {
                            // 以KEY-VALUE方式保存省数据
                            int id = CommonUtils.parseIntSafe(pullParser.getAttributeValue(null,
                                    "id"));
                            String name = pullParser.getAttributeValue(null,
                                    "name");
                            if (provinceName.equals(name)) {
                                province = new ProvinceItem();
                                province.setCode(id);
                                province.setName(name);
                            }
                        }
                        if (province != null && "city".equals(tagName)) {
                            int id = CommonUtils.parseIntSafe(pullParser.getAttributeValue(null,
                                    "id"));
                            String name = pullParser.getAttributeValue(null,
                                    "name");
                            // Cities with other names leave city null, so their counties are
                            // passed over.
                            if (cityName.equals(name)) {
                                city = new CityItem();
                                city.setCode(id);
                                city.setName(name);
                            }
                        }
                        if (city != null && "county".equals(tagName)) {
                            int id = CommonUtils.parseIntSafe(pullParser.getAttributeValue(null,
                                    "id"));
                            String name = pullParser.getAttributeValue(null,
                                    "name");

                            county = new CountyItem();
                            county.setCode(id);
                            county.setName(name);
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if (province != null) {
                            // isStop2 is set when the matching city closes. After that no more
                            // counties are added, while parsing goes on to the end of the
                            // province.
                            if (city != null && !isStop2) {
                                if ("county".equals(tagName)) {
                                    counties.add(county); // 将区县加到列表中
                                    county = null;
                                }
                                if ("city".equals(tagName)) {
                                    city = null;
                                    isStop2 = true;
                                }
                            }

                            if ("province".equals(tagName)) {
                                // 省标签结束，结束解析
                                isStop = true;
                                province = null; // 清空
                            }
                        }
                        break;
                }
                // For province P with cities C1 and C2, asking for C2 skips C1's counties,
                // collects C2's, and stops at P's end tag. Same-named cities in later provinces
                // are never read.
                if (isStop) {
                    break;
                }
                event = pullParser.next();

            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return counties;
    }
}
