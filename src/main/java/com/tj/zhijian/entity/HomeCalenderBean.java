/*
 * The event list has no initializer, so it is null until set. Event fields are strings except
 * countDown, which is an int.
 */
package com.tj.zhijian.entity;

import java.util.List;

/**
 * The financial calendar of the home page.
 */
public class HomeCalenderBean {

    public List<FinancialListBean> financialList;

    /**
     * One calendar event with its values, guess counts and the seconds until it is published.
     */
    public static class FinancialListBean {

        public String id;
        public String title;
        public String url;
        public String guessStatus;
        public String high;
        public String low;
        public String totalnum;
        public String points;
        public String previous;
        public String consensus;
        public String actual;
        public String unit;
        public String status_name;
        /**
         * The only numeric field. The rest, including counts and points, are strings for callers
         * to parse.
         */
        public int countDown;
    }
}
