package com.tj.zhijian.entity;

/**
 * Reply of a forum post; no member is read yet.
 */
public class PublishBean {
}
