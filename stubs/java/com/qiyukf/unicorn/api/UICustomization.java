package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu customer-service SDK's chat styling (the SDK is not served, and the chat
 * is not rebuilt): the values the app sets, kept as they are.
 */
public class UICustomization {
    public int titleBarStyle;
    public boolean titleCenter;
    /** ARGB colours. */
    public int topTipBarBackgroundColor;
    public int topTipBarTextColor;
    public int textMsgColorLeft;
    public int textMsgColorRight;
    public int tipsTextColor;
    /** Avatar image URIs. */
    public String leftAvatar;
    public String rightAvatar;
    /** Drawable resource ids. */
    public int msgItemBackgroundLeft;
    public int msgItemBackgroundRight;
    public int audioMsgAnimationLeft;
    public int audioMsgAnimationRight;
    /** Colour state list resource id. */
    public int buttonBackgroundColorList;
}
