package com.tencent.edu.module.homepage.widget;

/**
 * Fields for one item. badgeType 1 adds the new-course badge, and an empty reportString falls back
 * to jumpTo's parameters.
 */
public class GeneralLayout$LayoutNodeItem {
    public String text;
    public String jumpTo;
    public String imageUrl;
    public String reportType;
    public String reportString;
    public int badgeType;
}
