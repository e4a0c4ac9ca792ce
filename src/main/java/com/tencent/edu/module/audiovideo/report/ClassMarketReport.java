/*
 * Holds event name strings for vertical course play reporting: course exposure, catalog click, and
 * the info stream's swipe exposure, fold, unfold and close clicks.
 */
package com.tencent.edu.module.audiovideo.report;

public class ClassMarketReport {

    // 竖版课堂曝光事件
    public static final String VERTICAL_COURSE_EXPLOSURE = "courseplay_vertical_course_explosure";

    // 竖版课堂 目录点击事件
    public static final String COURSE_CLICK = "course_clk";

    //课代表信息流滑动曝光
    public static final String INFO_SWIPE = "course_explosure_info_swipe";

    //课代表信息流收起点击
    public static final String COURSE_FOLD = "course_explosure_course_fold";

    //课代表信息流展开标签点击
    public static final String COURSE_UNFOLD =          "course_explosure_course_unfold";

    //课代表信息流关闭点击
    public static final String COURSE_CLOSE = "course_explosure_course_close";
}
