/*
 * Static helpers that record app events through Tlog under the tag "Fancylog". Each message is an
 * event key, a colon and the caller's text; for example, click("login") logs
 * "Fancylog_onClickButton:login". Java tries overloads without varargs first, so Tlog.i(TAG,
 * String) matches the generic i(String, T) overload, and these messages reach each logger through
 * log(prio, tag, t), not the format-and-args form. The exception and crash helpers log at error
 * level and pass the exception on with the message.
 */
package com.tencent.tinylogsdk;

/**
 * Fancylog Event Report Helper.
 * <p>
 * Report the events in your code conveniently.
 */
public class Fancylog {
    public static final String TAG = "Fancylog";

    /**
     * 点击按钮事件
     *
     * @param desc 描述
     */
    public static void click(String desc) {
        Tlog.i(TAG, FancylogEventKeys.CLICK_BUTTON + ":" + desc);
    }

    /**
     * 应用切至前台
     */
    public static void switchFront(String activityName) {
        Tlog.i(TAG, FancylogEventKeys.APP_RESUME + ":" + activityName);
    }

    /**
     * 应用切至后台
     */
    public static void switchBack(String activityName) {
        Tlog.i(TAG, FancylogEventKeys.APP_PAUSE + ":" + activityName);
    }

    /**
     * 加载场景事件
     */
    public static void loadScene(String sceneName) {
        Tlog.i(TAG, FancylogEventKeys.LOAD_SCENE + ":" + sceneName);
    }

    /**
     * 场景加载成功
     */
    public static void loadSceneSuccess(String sceneName) {
        Tlog.i(TAG, FancylogEventKeys.LOAD_SCENE_SUCCESS + ":" + sceneName);
    }

    /**
     * 场景加载失败
     */
    public static void loadSceneFailed(String sceneName) {
        Tlog.i(TAG, FancylogEventKeys.LOAD_SCENE_FAILED + ":" + sceneName);
    }

    /**
     * 应用内流程开始
     *
     * @param processInfo 描述
     */
    public static void processStart(String processInfo) {
        Tlog.i(TAG, FancylogEventKeys.PROCESS_START + ":" + processInfo);
    }

    /**
     * 应用内流程进展情况
     *
     * @param processInfo 描述
     */
    public static void processing(String processInfo) {
        Tlog.i(TAG, FancylogEventKeys.PROCESSING + ":" + processInfo);
    }

    /**
     * 应用内流程结束
     *
     * @param processInfo 描述
     */
    public static void processEnd(String processInfo) {
        Tlog.i(TAG, FancylogEventKeys.PROCESS_END + ":" + processInfo);
    }

    /**
     * 开发者自定义事件
     *
     * @param detailInfo 描述
     */
    public static void event(String detailInfo) {
        Tlog.i(TAG, FancylogEventKeys.SELF_EVENT + ":" + detailInfo);
    }

    /**
     * 上报捕获到的异常情况
     *
     * @param stackInfo 描述
     * @param e         异常
     */
    public static void exception(String stackInfo, Exception e) {
        // An Exception argument makes this call resolve to Tlog.e(String, String, Throwable), so
        // the exception itself reaches the loggers, not just the text.
        Tlog.e(TAG, FancylogEventKeys.EXCEPTION_REPORT + ":" + stackInfo, e);
    }

    /**
     * 上报引起闪退的异常情况
     *
     * @param stackInfo 异常堆栈描述
     * @param e         异常
     */
    public static void crash(String stackInfo, Exception e) {
        Tlog.e(TAG, FancylogEventKeys.CRASH_REPORT + ":" + stackInfo, e);
    }

    /**
     * Package-private, so these key strings can be used only inside this package. Each one is the
     * prefix of the message for one helper.
     */
    interface FancylogEventKeys {
        String LOAD_SCENE = "Fancylog_loadScene";
        String LOAD_SCENE_SUCCESS = "Fancylog_loadScene_Success";
        String LOAD_SCENE_FAILED = "Fancylog_loadScene_Failed";
        String APP_PAUSE = "Fancylog_onAppPause";
        String APP_RESUME = "Fancylog_onAppResume";
        String CLICK_BUTTON = "Fancylog_onClickButton";
        String EXCEPTION_REPORT = "Fancylog_turned_up_Exception";
        String CRASH_REPORT = "Fancylog_turned_up_crash";
        String PROCESS_START = "Fancylog_process_start";
        String PROCESSING = "Fancylog_processing";
        String PROCESS_END = "Fancylog_process_end";
        String SELF_EVENT = "Fancylog_self_event";
    }
}
