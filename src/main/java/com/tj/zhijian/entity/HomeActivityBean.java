/*
 * Two public strings read directly, with no logic or checks.
 */
package com.tj.zhijian.entity;

/**
 * The home page activity: its image (ext) and its link.
 */
public class HomeActivityBean {

    public String ext;
    public String link;
}
