package com.tj.zhijian.entity;

/**
 * Reply of a guess on a calendar event.
 */
public class GuessBean {
}
