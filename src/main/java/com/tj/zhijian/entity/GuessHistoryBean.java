package com.tj.zhijian.entity;

/**
 * One past guess of the member; no member is read yet.
 */
public class GuessHistoryBean {
}
