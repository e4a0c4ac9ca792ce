/*
 * Process-wide flags that keep the left-bottom prompt and the study card from showing together.
 * MutePromptsView clears enjoyStudyViewCanShow while a prompt is visible.
 */
package com.tencent.edu.module.course.detail.top;

import com.tencent.edu.common.utils.LogUtils;

public class PromptsViewMutualValue {

    private static final String TAG =PromptsViewMutualValue.class.getName();
    /**
     * Package-private, so same-package code may write it directly without the setter's log.
     */
    static boolean leftBottomCanShow = true;
    static boolean enjoyStudyViewCanShow = true;//学习卡的启动

    public static boolean isEnjoyStudyViewCanShow() {
        return enjoyStudyViewCanShow;
    }

    public static boolean isLeftBottomCanShow() {
        return leftBottomCanShow;
    }

    public static void setEnjoyStudyViewCanShow(boolean enjoyStudyViewCanShow) {
        PromptsViewMutualValue.enjoyStudyViewCanShow = enjoyStudyViewCanShow;
    }

    public static void setLeftBottomCanShow(boolean leftBottomCanShow) {
        PromptsViewMutualValue.leftBottomCanShow = leftBottomCanShow;
        LogUtils.i(TAG,"setLeftBottomCanShow:"+leftBottomCanShow);
    }
}
