/*
 * Serializable, so it can be put whole into an Intent. All fields are public strings with no
 * logic.
 */
package com.tj.zhijian.entity;

import java.io.Serializable;

/**
 * An article of the home page, the news tab and the article list; handed on to the detail screen.
 */
public class BBSArticleListBean implements Serializable {

    public String title;
    public String author;
    public String createTime;
    public String content;
}
