/*
 * String settings for the bar (title, style, shadow style, background and title colors) plus key
 * names and sentinel values. Consumers treat null or empty fields as unchanged. VALUE_GONE and
 * SHADOW_GONE are equal strings checked against different fields.
 */
package com.tencent.edu.framework.app;

public class WindowStyle { //只是数据类，不要放过多逻辑在这里
    public static final String KEY_NAVIGATION_BAR_STYLE = "navigationBarStyle";
    public static final String KEY_NAVIGATION_BAR_BACKGROUND_COLOR = "navigationBarBackgroundColor";
    public static final String KEY_NAVIGATION_BAR_TITLE_TEXT = "navigationBarTitleText";
    public static final String KEY_NAVIGATION_BAR_TITLE_COLOR = "navigationBarTitleColor";
    public static final String KEY_NAVIGATION_BAR_SHADOW_STYLE = "navigationBarShadowStyle";
    public static final String VALUE_GONE = "gone";
    public static final String VALUE_LIGHT = "light";
    public static final String SHADOW_GONE = "gone";

    public String title;
    public String style;
    public String shadowStyle;
    public String backgroundColor;
    public String titleColor;

}
