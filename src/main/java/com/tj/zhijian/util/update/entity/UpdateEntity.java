package com.tj.zhijian.util.update.entity;

/**
 * Reply of the app version check; no member is read yet.
 */
public class UpdateEntity {
}
