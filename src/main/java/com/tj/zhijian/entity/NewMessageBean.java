package com.tj.zhijian.entity;

/**
 * A system message: type 1 a web page, 2 an article, 3 the vouchers.
 */
public class NewMessageBean {

    public String sysMsgType;
    public String sysMsgUrl;
    public String sysMsgArticleId;
}
