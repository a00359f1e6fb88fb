/*
 * Plain holder whose fields are both text, so status is compared as a string.
 */
package com.tj.zhijian.entity;

/**
 * Reply of a task claim: status "1" claimed, "0" refused with descr.
 */
public class WelfarePointResult {

    public String status;
    public String descr;
}
