package com.tj.zhijian.entity;

/**
 * The leaderboard; no member is read yet.
 */
public class LeaderBoarBean {
}
