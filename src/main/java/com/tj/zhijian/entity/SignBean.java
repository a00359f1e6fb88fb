/*
 * The points are kept as a string for callers to parse.
 */
package com.tj.zhijian.entity;

/**
 * The sign-in record of the member: the current points.
 */
public class SignBean {

    public String currIntegral;
}
