package com.tj.zhijian.entity;

/**
 * Reply of the special full-name check; no member is read yet.
 */
public class CheckSpecialBean {
}
