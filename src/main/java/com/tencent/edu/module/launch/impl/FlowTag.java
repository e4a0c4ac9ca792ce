/*
 * String tags that identify the launch flows: each flow returns its own from getTag, and LoginFlow
 * names tagEnterPage to hand control to EnterPageFlow.
 */
package com.tencent.edu.module.launch.impl;

/**
 * description: 启动流程
 */

public interface FlowTag {

    String tagSplashVideo = "splashVideo";
    String tagLicense = "license";
    String tagLogin = "login";
    String tagUserGuide = "userGuide";
    String tagUserInterest = "userInterest";
    String tagAdvertise = "advertise";
    String tagEnterPage = "enterPage";
}
