package com.tj.zhijian.entity;

/**
 * A good-news story; no member is read yet.
 */
public class GoodNewsStoryBean {
}
