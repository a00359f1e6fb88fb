/*
 * All fields are strings, so the type is compared as text such as "1", not as a number.
 */
package com.tj.zhijian.entity;

/**
 * A system message: type 1 a web page, 2 an article, 3 the vouchers; its title, text and time.
 */
public class NewMessageBean {

    public String sysMsgType;
    public String sysMsgUrl;
    public String sysMsgArticleId;
    public String sysMsgTitle;
    public String sysMsgContent;
    public String createTime;
}
