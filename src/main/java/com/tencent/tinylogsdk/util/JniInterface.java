/*
 * Bridges the Java logging SDK to the native library filelog. The static initializer loads the
 * library and creates the single instance, and each static method forwards its arguments to that
 * instance's native methods. Native methods are declared for options, log path, expiry time, log
 * entries, crash traces and packing. In the other direction, onCrashNotify fans a crash id out to
 * every bound CrashCallBack and onExceptionReport turns a native error into a TinyLog report.
 * Loading happens on first use of the class, so a missing library fails there.
 */
package com.tencent.tinylogsdk.util;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.tencent.tinylogsdk.TinyLog;
import com.tencent.tinylogsdk.Tlog;
import com.tencent.tinylogsdk.log.LogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个进程一份而且只有一份的so
 */
@Keep
public class JniInterface {
    public static final String TAG = "JniInterface";
    public static JniInterface instance;

    /**
     * Plain ArrayList with no locking; ExceptionHandler adds itself here when installed, and
     * onCrashNotify iterates it.
     */
    public List<CrashCallBack> crashCallBackList = new ArrayList<>();

    public interface CrashCallBack {
        void onCrashNotify(int id);
    }

    /**
     * @param id 递增的崩溃序号
     * @param crashInfo 在java侧格式化好的堆栈 native侧直接拿来用
     */
    public native void jcrashLog(String tag, int id, String crashInfo);

    public static void crashLog(String tag, int id, String crashInfo) {
        instance.jcrashLog(tag, id, crashInfo);
    }

    static {
        System.loadLibrary("filelog");
        instance = new JniInterface();
    }

    private JniInterface() {

    }

    public static void bindCrashCallBack(CrashCallBack crashCallBack) {
        instance.crashCallBackList.add(crashCallBack);
    }

    public static void unBindCrashCallBack(CrashCallBack crashCallBack) {
        instance.crashCallBackList.remove(crashCallBack);
    }

    /**
     * Each bound callback gets the id; ExceptionHandler decrements its pending count per call,
     * which ends its crash wait.
     */
    public static void onCrashNotify(int id) {
        Tlog.i(TAG, "JniInterface收到了crashID:" + id);
        for (CrashCallBack callBack : instance.crashCallBackList) {
            callBack.onCrashNotify(id);
        }
    }

    public static void onExceptionReport(int code, String log) {
        Log.i(TAG, "code:" + code + "c++模块异常" + log);
        TinyLog.report(code, new Exception("c++模块异常" + log));
    }

    public native void jexceptionReportInit(String dir_root);

    public native void jsetOption(String process_name, boolean is_main_thread, boolean sync, boolean open_file_tag, int level);

    public native void jsetLogPath(String process_name, String dir_name);

    public native void jsetLogOutOfTime(String process_name, int time);

    /**
     * Sets the per-process options and then the expiry time, both keyed by process_name;
     * timeout_day goes to native unchanged.
     */
    public static void init(String process_name, boolean is_main_thread, boolean sync, boolean open_file_tag, int level, int timeout_day) {
        instance.jsetOption(process_name, is_main_thread, sync, open_file_tag, level);
        instance.jsetLogOutOfTime(process_name, timeout_day);
    }

    public native void jlogN(String process_name, int level, long time, String log);

    public static void log(String process, LogItem log) {
        // Level and timestamp travel as separate arguments alongside the item's toString text.
        instance.jlogN(process, log.logLevel(), log.time(), log.toString());
    }

    public native String jpack(String process_name, long time_begin, long time_end, String save_name);

    public native String jpackA(String process_name, long time_begin, long time_end, String save_name, String extra_meta_data);

    public native String jpackAll(String process_name, long time_begin, long time_end, String save_name);

    public native String jpackAllA(String process_name, long time_begin, long time_end, String save_name, String extra_meta_data);


    /**
     * An empty save_name returns null without a native call; otherwise metadata picks jpackA over
     * jpack, so null and empty extra_meta_data behave the same.
     */
    public static String pack(String process_name, long time_begin, long time_end, String save_name, String extra_meta_data) {
        if(TextUtils.isEmpty(save_name)){
            return null;
        }
        if (TextUtils.isEmpty(extra_meta_data)) {
            return instance.jpack(process_name, time_begin, time_end, save_name);
        } else {
            return instance.jpackA(process_name, time_begin, time_end, save_name, extra_meta_data);
        }
    }

    public static String packAll(String process_name, long time_begin, long time_end, String save_name, String extra_meta_data) {
        if(TextUtils.isEmpty(save_name)){
            return null;
        }
        if (TextUtils.isEmpty(extra_meta_data)) {
            return instance.jpackAll(process_name, time_begin, time_end, save_name);
        } else {
            return instance.jpackAllA(process_name, time_begin, time_end, save_name, extra_meta_data);
        }
    }

    /**
     * The path is set first, then jexceptionReportInit is called with the same process_name.
     */
    public static void setLogPath(String process_name, String dir_name) {
        instance.jsetLogPath(process_name, dir_name);
        instance.jexceptionReportInit(process_name);
    }


}
