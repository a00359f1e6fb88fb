package com.tj.zhijian.entity;

/**
 * A certified account of the member; no member is read yet.
 */
public class CertifiedInfoBean {
}
