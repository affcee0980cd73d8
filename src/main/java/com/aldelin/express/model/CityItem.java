/*
 * Holds one city entry's Integer code and name, both null until their setters run.
 */
package com.aldelin.express.model;

/**
 * The code can be set but has no getter, so outside code can only read the name.
 */
public class CityItem {
    private Integer code;
    private String name;

    public String getName() {
        return name;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
