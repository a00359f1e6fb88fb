/*
 * Plain holder whose fields are all strings, including the counts taskNum and taskNumProcess and
 * the points in taskIntegral, so parse them before comparing.
 */
package com.tj.zhijian.entity;

/**
 * A welfare task: progress, points, status ("0" to do, "1" to claim, "2" claimed) and its page.
 */
public class WelfareTaskBean {

    public String id;
    public String taskType;
    public String taskName;
    public String taskNum;
    public String taskNumProcess;
    public String taskIntegral;
    public String status;
    public String appUrl;
}
