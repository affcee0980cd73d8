/*
 * Holds a version's integer code, a name and a URL as plain fields, with no checks on any of them.
 */
package com.aldelin.express.model;

public class VersionInfo {
    private int code;
    private String name;
    private String url;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
