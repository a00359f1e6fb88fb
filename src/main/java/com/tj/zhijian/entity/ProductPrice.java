/*
 * Keeps all quote rows and finds one by product id with a linear scan.
 */
package com.tj.zhijian.entity;

import android.text.TextUtils;

import java.util.List;

/**
 * Price rows, one a product: [id, time (epoch seconds), price, open, yesterday close, low, high].
 */
public class ProductPrice {

    private List<List<String>> prices;

    public List<List<String>> getPrices() {
        return prices;
    }

    /** The product's quote row (at least the 7 entries [id, time, price, open, yesterday close, low, high]), or null. */
    public List<String> rowOf(String productId) {
        if (prices != null) {
            for (List<String> row : prices) {
                // Rows that are null or shorter than 7 are skipped, and the first matching id
                // wins. A null productId matches a row whose id is null.
                if (row != null && row.size() >= 7 && TextUtils.equals(productId, row.get(0))) {
                    return row;
                }
            }
        }
        return null;
    }
}
