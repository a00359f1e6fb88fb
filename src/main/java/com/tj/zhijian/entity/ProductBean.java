/*
 * Six public strings with no logic; whoever reads the values parses them.
 */
package com.tj.zhijian.entity;

/**
 * A product type row of the filter and calendar lists.
 */
public class ProductBean {

    public String typeName;
    public String createTime;
    public String updateTime;
    public String previous;
    public String consensus;
    public String actual;
}
