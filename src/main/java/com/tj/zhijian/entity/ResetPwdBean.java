package com.tj.zhijian.entity;

/**
 * Reply of the lost-password reset; no member is read yet.
 */
public class ResetPwdBean {
}
