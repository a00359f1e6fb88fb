package com.tj.zhijian.entity;

import java.util.List;

/**
 * Price rows, one a product: [id, time (epoch seconds), price, open, yesterday close, low, high].
 */
public class ProductPrice {

    private List<List<String>> prices;

    public List<List<String>> getPrices() {
        return prices;
    }
}
