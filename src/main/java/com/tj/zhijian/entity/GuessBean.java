package com.tj.zhijian.entity;

/**
 * Reply of a guess on a calendar event; no member is read.
 */
public class GuessBean {
}
