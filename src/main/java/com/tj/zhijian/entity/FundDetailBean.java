package com.tj.zhijian.entity;

/**
 * One fund record of the member; only the number of records is read.
 */
public class FundDetailBean {
}
