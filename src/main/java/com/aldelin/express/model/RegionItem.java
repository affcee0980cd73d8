/*
 * Pairs an Integer code with a name and orders items by code, so sorting them puts lower codes
 * first.
 */
package com.aldelin.express.model;

public class RegionItem implements Comparable {
    private Integer code;
    private String name;

    /**
     * Uses Integer.compareTo, so codes 3 and 7 give a negative result; a null code on either side
     * throws NullPointerException.
     */
    public int compareWith(RegionItem other) {
        return this.getCode().compareTo(other.getCode());
    }

    public String getName() {
        return name;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    @Override
    public int compareTo(Object another) {
        return compareWith((RegionItem) another);
    }
}
