/*
 * Read-only nested rows of strings; whoever reads each value parses it.
 */
package com.tj.zhijian.entity;

import java.util.List;

/**
 * K-line rows of a product: [date, open, close, low, high].
 */
public class KlineBean {

    private List<List<String>> arraydata;

    public List<List<String>> getArraydata() {
        return arraydata;
    }
}
