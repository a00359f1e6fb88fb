/*
 * One public string read directly, with no logic.
 */
package com.tj.zhijian.entity;

/**
 * Reply of the lost-password reset: the phone whose password was set.
 */
public class ResetPwdBean {

    public String mobile;
}
