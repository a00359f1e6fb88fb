/*
 * Read-only through getters. The id is an int, while the type and the rows are strings that
 * readers compare or parse.
 */
package com.tj.zhijian.entity;

import java.util.List;

/**
 * Today's timeline of a product (type "timeline_today"): rows [time "HH:mm", price].
 */
public class TimelineBean {

    private int id;
    private String type;
    private List<List<String>> arraydata;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public List<List<String>> getArraydata() {
        return arraydata;
    }
}
