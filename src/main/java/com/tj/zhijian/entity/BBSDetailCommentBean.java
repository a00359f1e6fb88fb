package com.tj.zhijian.entity;

/**
 * Reply of the article switch and praise calls.
 */
public class BBSDetailCommentBean {
}
