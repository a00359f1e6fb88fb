package com.tj.zhijian.util.update.entity;

/**
 * Reply of the app version check.
 */
public class UpdateEntity {
}
