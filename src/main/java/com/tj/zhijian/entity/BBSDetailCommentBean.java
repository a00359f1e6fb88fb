package com.tj.zhijian.entity;

/**
 * Reply of the article switch and praise calls; no member is read yet.
 */
public class BBSDetailCommentBean {
}
