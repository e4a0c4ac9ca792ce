/*
 * Process-wide static flag, read and written through the two accessors, that records whether the
 * splash video should be shown.
 */
package com.tencent.edu.module.launch.impl;

public class FlowCommon {

    private static boolean showSplashVideo;

    public static boolean isShowSplashVideo() {
        return showSplashVideo;
    }

    public static void setIsShowSplashVideo(boolean isShowVideo) {
        showSplashVideo = isShowVideo;
    }
}
