/*
 * Wraps the product list; ProductState.etListResult is a static field of this type.
 */
package com.tj.zhijian.entity;

import java.util.List;

/**
 * The tradable products.
 */
public class ETListResultEntity {

    public List<ETProductEntity> products;
}
