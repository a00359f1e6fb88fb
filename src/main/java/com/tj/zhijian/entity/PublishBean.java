package com.tj.zhijian.entity;

/**
 * Reply of a forum post.
 */
public class PublishBean {
}
