/*
 * Sends analytics events for the interest-picking page through ShortVideoReport.reportEvent. Each
 * public method returns at once on a null context and builds a new parameter map. It adds the A/B
 * test id only when that id is non-empty. It then reports an event type, the MY_INTEREST_PAGE page
 * name and an action name. Tag clicks also carry tab, position and an optional button name, and
 * choose the action from isSelect. No state is kept between calls, so the methods can be called in
 * any order.
 */
package com.tencent.edu.module.userinterest.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.common.utils.EduABTestUtil;
import com.tencent.edu.module.shortvideo.report.ShortVideoReport;

import java.util.HashMap;
import java.util.Map;

public class FitInterestReport {

    /**
     * Event-type values are passed as the second argument of reportEvent; the page and action
     * names that follow them are passed as the third and fourth.
     */
    private static final String EXPOSURE_EVENT = "exposure"; // 曝光事件
    private static final String CLICK_EVENT = "click"; // 点击事件
    private static final String PAGEVIEW_EVENT = "pageview"; // 页面浏览事件
    private static final String MY_INTEREST_PAGE = "my_interest"; // 猜你喜欢页面
    private static final String TAG_SELECTED = "tag_selected";
    private static final String TAG_CANCELED = "tag_canceled";
    private static final String SUBMIT = "submit";
    private static final String CLOSE = "close";
    /**
     * Used as a parameter key, not a value: the clicked tag's button name is stored under it.
     */
    private static final String VERSION_2 = "ver2";
    private static final String POSITION = "position";
    private static final String TAB = "tab";

    // 猜你喜欢弹框的测试id
    private static String getTestId() {
        // Each call asks EduABTestUtil again, so the report methods call it twice: once to test
        // for emptiness and once to store the value.
        return EduABTestUtil.getTrainingTestId();
    }

    /**
     * 关闭按钮点击上报
     */
    public static void reportCloseClick(Context context) {
        if (context == null) {
            return;
        }
        Map<String, String> reportParams = new HashMap<>();
        // When the id is null or empty, the "testid" key is left out of the map altogether, not
        // sent blank.
        if (!TextUtils.isEmpty(getTestId())) {
            reportParams.put("testid", getTestId());
        }
        ShortVideoReport.reportEvent(context, CLICK_EVENT, MY_INTEREST_PAGE, CLOSE, reportParams);
    }

    /**
     * 关闭按钮的曝光上报
     */
    public static void reportCloseExpo(Context context) {
        if (context == null) {
            return;
        }
        Map<String, String> reportParams = new HashMap<>();
        if (!TextUtils.isEmpty(getTestId())) {
            reportParams.put("testid", getTestId());
        }
        ShortVideoReport.reportEvent(context, EXPOSURE_EVENT, MY_INTEREST_PAGE, CLOSE, reportParams);
    }

    /**
     * 猜你喜欢页面曝光上报
     */
    public static void reportMyInterestPageExpo(Context context) {
        if (context == null) {
            return;
        }
        Map<String, String> reportParams = new HashMap<>();
        if (!TextUtils.isEmpty(getTestId())) {
            reportParams.put("testid", getTestId());
        }
        // A page view has no button, so the action argument is passed as an empty string.
        ShortVideoReport.reportEvent(context, PAGEVIEW_EVENT, MY_INTEREST_PAGE, "", reportParams);
    }

    /**
     * 标签点击上报
     */
    public static void reportMyInterestTagClick(Context context, boolean isSelect, String btnName, int tab, int position) {
        if (context == null) {
            return;
        }
        Map<String, String> reportParams = new HashMap<>();
        if (!TextUtils.isEmpty(getTestId())) {
            reportParams.put("testid", getTestId());
        }
        // The button name is optional, but tab and position below are always added.
        if (!TextUtils.isEmpty(btnName)) {
            reportParams.put(VERSION_2, btnName);
        }
        // Both indexes are sent as decimal strings, e.g. tab 1 and position 3 become "1" and "3".
        reportParams.put(TAB, String.valueOf(tab));
        reportParams.put(POSITION, String.valueOf(position));
        // isSelect true reports "tag_selected"; false reports "tag_canceled".
        ShortVideoReport.reportEvent(context, CLICK_EVENT, MY_INTEREST_PAGE, isSelect ? TAG_SELECTED : TAG_CANCELED,
                reportParams);
    }

    /**
     * 猜你喜欢，提交按钮点击上报
     */
    public static void reportSubmitClick(Context context) {
        if (context == null) {
            return;
        }
        Map<String, String> reportParams = new HashMap<>();
        if (!TextUtils.isEmpty(getTestId())) {
            reportParams.put("testid", getTestId());
        }
        ShortVideoReport.reportEvent(context, CLICK_EVENT, MY_INTEREST_PAGE, SUBMIT, reportParams);
    }

    /**
     * 猜你喜欢，提交按钮曝光上报
     */
    public static void reportSubmitExpo(Context context) {
        if (context == null) {
            return;
        }
        Map<String, String> reportParams = new HashMap<>();
        if (!TextUtils.isEmpty(getTestId())) {
            reportParams.put("testid", getTestId());
        }
        ShortVideoReport.reportEvent(context, EXPOSURE_EVENT, MY_INTEREST_PAGE, SUBMIT, reportParams);
    }
}
