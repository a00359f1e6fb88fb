package com.tj.zhijian.entity;

/**
 * Reply of the special full-name check.
 */
public class CheckSpecialBean {
}
