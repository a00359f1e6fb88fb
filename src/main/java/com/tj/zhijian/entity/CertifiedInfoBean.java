package com.tj.zhijian.entity;

/**
 * A certified account of the member.
 */
public class CertifiedInfoBean {
}
