/*
 * Plain holder for one receipt row; every field, the year included, is a string and null until
 * set.
 */
package com.jaldador.Services.bean;

/**
 * One water-index receipt in the list. is_receive is "0" (not filled) or "1" (filled).
 */
public class WaterIndexReceiptBean {
    private String id;
    private String name;
    private String year;
    /**
     * Kept as a string, so checks compare it with "0" or "1" as text.
     */
    private String is_receive;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getIs_receive() {
        return is_receive;
    }

    public void setIs_receive(String is_receive) {
        this.is_receive = is_receive;
    }
}
