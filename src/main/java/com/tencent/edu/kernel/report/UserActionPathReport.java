/*
 * Keeps a bounded stack of page paths, newest first, and reports the whole stack as one
 * "action_path" event each time it changes. pushPath adds a path and addAction appends actions to
 * the newest one, so addAction does nothing until a path has been pushed. The depth limit is
 * loaded once from CSC config on the first push. The start time is captured in seconds when the
 * report string is first built. Pushing "exitapp" reports and then resets both the stack and the
 * start time. All state is static and shared by every caller.
 */
package com.tencent.edu.kernel.report;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.csc.CSCMgr;

import java.util.LinkedList;

public class UserActionPathReport {
    static final String LOG_TAG = "UserActionPathReport";
    // 路径最长大小
    private static int maxDepth = -2;
    /**
     * Seconds; 0 means "not set", and getPathReportString fills it on demand.
     */
    private static long pathStartTime = 0;

    public static final String PAGE_INDEX = "index";
    public static final String PAGE_COURSE = "course";

    public static final String ACTION_SIGN_BUTTON = "signbtn";
    public static final String ACTION_PAY = "pay";
    public static final String ACTION_SIGN_OK = "signok";
    public static final String ACTION_SIGN_FAILED = "signfaile";
    public static final String ACTION_EXIT_APP = "exitapp";
    public static final String ACTION_PUSH = "push";

    /**
     * A configured 0 becomes 20; any negative value stays and makes pushPath do nothing.
     */
    private static void loadMaxDepth() {
        if (maxDepth != -2) {
            return;
        }

        maxDepth = CSCMgr.getInstance().queryInt("misc", "user_action_path_deep");
        if (maxDepth == 0){
            maxDepth = 20;
        }
    }

    /**
     * Index 0 is the newest entry, because push inserts at the front.
     */
    private static LinkedList<String> pathStack = new LinkedList<String>();

    /**
     * The first action after a plain page uses ".", later ones use "&": "index" plus "pay" gives
     * "index.pay", and then "signok" gives "index.pay&signok". A path from pushPath(page, action)
     * already has a dot, so "course.signbtn" plus "pay" gives "course.signbtn&pay".
     */
    public static void addAction(String action) {
        if (TextUtils.isEmpty(action) || pathStack.isEmpty()) {
            return;
        }
        String curPath = pathStack.getFirst();
        // 路径中没有 . 时用 . 连接动作，否则用 & 连接
        if (curPath.indexOf('.') == -1) {
            curPath = curPath + "." + action;
        } else {
            curPath = curPath + "&" + action;
        }
        // 替换这个path
        pathStack.set(0, curPath);
        reportPath();
    }

    private static void reportPath() {
        String path = getPathReportString();
        LogUtils.i(LOG_TAG, "Report:" + path);
        if (TextUtils.isEmpty(path)){
            return;
        }

        Report.customDataBulider()
                .addParam("p", path)
                .submit("action_path");
    }

    /**
     * Keeps pathStartTime, unlike the exit-app reset in pushPath.
     */
    public static void clearPath(){
        LogUtils.i(LOG_TAG, "clearOldCache path");
        pathStack.clear();
    }

    public static void doReoprt(){
        reportPath();
    }

    public static String getCurrentPathAndAction() {
        if (pathStack.size() > 0) {
            return pathStack.getFirst();
        }
        return "";
    }

    /**
     * Lists entries oldest first, joined by "-": start 100 with stack [b, a] gives "100@a-b", and
     * an empty stack gives "100@".
     */
    public static String getPathReportString() {
        if (0 == pathStartTime) {
            pathStartTime = KernelUtil.currentTimeMillis() / 1000;
        }

        StringBuilder path = new StringBuilder();
        path.append(String.valueOf(pathStartTime)).append("@");
        for (int i = pathStack.size() - 1; i >= 0; i--) {
            path.append(pathStack.get(i));
            if (i > 0) {
                path.append("-");
            }
        }

        return path.toString();
    }

    public static void pushPath(String page, String action) {
        pushPath(page + "." + action);
    }

    /**
     * Only a repeat of the current top is skipped; earlier repeats are pushed again. When the
     * stack exceeds maxDepth the oldest entry is dropped. The exit-app path is reported before the
     * reset, so the last event includes it. Only the exact string "exitapp" resets;
     * "index.exitapp" from the two-argument form does not.
     */
    public static void pushPath(String path) {
        loadMaxDepth();
        if (maxDepth <= 0) {
            return;
        }

        if (!pathStack.isEmpty() && pathStack.getFirst().equals(path)) {
            // 栈顶和要push的path一样
            return;
        }

        pathStack.push(path);
        if (pathStack.size() > maxDepth) {
            pathStack.removeLast();
        }

        reportPath();

        // app 退出，需要清空路径
        if (path.equals(ACTION_EXIT_APP)) {
            pathStack.clear();
            pathStartTime = 0;
        }
    }
}
