/*
 * Two public strings read directly by callers; nothing is validated.
 */
package com.tj.zhijian.entity;

/**
 * A home banner: its image and the page it opens.
 */
public class HomeBannerBean {

    public String images;
    public String url;
}
