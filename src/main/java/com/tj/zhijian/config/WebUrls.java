/*
 * Static page addresses. The school address is built fresh on each call rather than stored in a
 * field.
 */
package com.tj.zhijian.config;

/**
 * Addresses of the web pages the app opens.
 */
public class WebUrls {

    /** The financial calendar page; the date (yyyyMMdd) is appended. */
    public static String jin10ApiUrl = "http://h5.example/zhijtmobile/calendar/";

    /** The beginners' school page. */
    public static String novSchoolUrl() {
        return "http://h5.example/zhijtmobile/source/html/school.html";
    }
}
