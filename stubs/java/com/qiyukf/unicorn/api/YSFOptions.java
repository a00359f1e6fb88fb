package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu customer-service SDK's options (the SDK is not served): holds the chat
 * styling.
 */
public class YSFOptions {
    public UICustomization uiCustomization;
}
