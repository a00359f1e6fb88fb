package com.tj.zhijian.entity;

/**
 * A good-news story.
 */
public class GoodNewsStoryBean {
}
