/*
 * Clears the current user's local data and then signs the user out. clearUserData runs three steps
 * in a fixed order: it asks the Flutter search module to clear its history, deletes every
 * downloaded course task, and finally calls the login manager's logout. Any exception during
 * download cleanup is caught and logged, so a failure there does not stop logout.
 */
package com.tencent.edu.module.setting.mgr;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.flutter.EduFlutterChannel;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.DownloadCourseInfo;

import java.util.HashMap;
import java.util.List;

public class AccountLogoutMgr {
    public static final String TAG = "AccountLogoutMgr.";

    // 清理搜索页面的历史记录相关数据
    private static void clearSearchData() {
        LogUtils.d(TAG, "clearSearchData execute");
        // Sends the "clearHistory" method to the "EduSearch" Dart module with an empty argument
        // map. The clearing itself happens on the Dart side.
        EduFlutterChannel.callDartWithModule("EduSearch", "clearHistory", new HashMap<>());
    }

    // 清理课程下载相关数据
    public static void clearCourseDownloadData() {
        LogUtils.d(TAG, "clearCourseDownloadData execute");
        try {
            List<DownloadCourseInfo> allCourseInfo =
                    CourseDownloadManager.getInstance().getAllDownloadCourseInfo();
            // A null list means there is nothing to delete, so the loop is skipped.
            if (allCourseInfo != null) {
                LogUtils.d(TAG, "clearCourseDownloadData all course info size: " + allCourseInfo.size());
                for (DownloadCourseInfo it : allCourseInfo) {
                    // Each course's whole term task is removed one at a time. An exception on any
                    // item ends the loop early, and it is caught below.
                    CourseDownloadManager.getInstance().deleteTermTask(it);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "clearCourseDownloadData err: " + e.getMessage());
        }
    }

    public static void clearUserData() {
        LogUtils.d(TAG, "clearUserData execute");
        clearSearchData();
        clearCourseDownloadData();
        // Logout runs last, so both cleanups run first.
        LoginMgr.getInstance().logout();
    }
}
