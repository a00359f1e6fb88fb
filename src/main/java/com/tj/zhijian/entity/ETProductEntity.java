/*
 * All fields are public. isHaved defaults to false, and the status fields are kept as strings.
 */
package com.tj.zhijian.entity;

import java.util.List;

/**
 * A tradable product with its trade items. isHaved is set on the client when the user holds it.
 */
public class ETProductEntity {

    public String id;
    public String name;
    public List<TradeQuota> items;
    public String is_close;
    public String delStatus;
    public boolean isHaved;
}
