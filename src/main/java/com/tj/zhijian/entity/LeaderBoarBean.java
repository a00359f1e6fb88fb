/*
 * The list has no initializer, so it is null until set. rank is an int and profit a string.
 */
package com.tj.zhijian.entity;

import java.util.List;

/**
 * The leaderboard: its rows, best first.
 */
public class LeaderBoarBean {

    public List<RankBean> list;

    /**
     * One row: the place, the member's name and the profit in yuan.
     */
    public static class RankBean {

        public int rank;
        public String name;
        public String profit;
    }
}
