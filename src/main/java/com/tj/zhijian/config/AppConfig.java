/*
 * Holds mutable static settings read across the app. Assigning a field changes it for every later
 * reader.
 */
package com.tj.zhijian.config;

import com.qiyukf.unicorn.api.YSFOptions;

/**
 * App-wide settings: the channel, the back end's base URL (tests and the starter point it at this
 * machine) and the online-service options.
 */
public class AppConfig {

    public static String channelName = "HG_NI";

    public static String baseUrl = "http://n.example/zhijt-api/";

    public static YSFOptions ysfOptions = new YSFOptions();
}
