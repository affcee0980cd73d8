/*
 * Every endpoint is BASE_URL followed by a path with no leading slash, so BASE_URL must keep its
 * trailing slash.
 */
package com.aldelin.express.util;

/**
 * The company server's endpoints. BASE_URL is the one address to set; by default it is the
 * replacement server from stubs/ on this machine.
 */
public class ApiUrls {
    public static final String BASE_URL = "http://localhost:8765/";

    /**
     * These are compile-time constants, copied into the classes that use them, and those classes
     * must be rebuilt after BASE_URL changes.
     */
    public static final String loginUrl = BASE_URL + "login";

    /** Domain lists by domainName: 寄送者类型, 物品类型, 运输类型, 身份证件验视. */
    public static final String domainUrl = BASE_URL + "domain/list";

    public static final String BRAND_LIST = BASE_URL + "brand/list";

    /** Home's call at start, answered with the newest version (HomeVersionHandler). */
    public static final String versionUrl = BASE_URL + "version";

    public static final String expressUrl = BASE_URL + "express/submit";

    public static final String UPDATE_PASSWORD = BASE_URL + "user/password";
}
