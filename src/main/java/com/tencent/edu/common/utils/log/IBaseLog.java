/*
 * Abstract logging back end behind the ILogPrinter level methods. It adds verbose output, init and
 * hasInit for setup state, start and stop hooks for test logging, and an upload hook. Callers pick
 * the implementation through build, and the Mode annotation holds two int constants.
 */
package com.tencent.edu.common.utils.log;

import com.tencent.edu.utils.ILogPrinter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 封装LOG系统
 */
public abstract class IBaseLog implements ILogPrinter {


    @Override
    public abstract int i(String tag, String log);

    @Override
    public abstract int e(String tag, String log);

    @Override
    public abstract int w(String tag, String log);

    @Override
    public abstract int d(String tag, String log);

    @Override
    public abstract int i(String tag, String msg, Throwable tr);

    @Override
    public abstract int e(String tag, String msg, Throwable tr);

    @Override
    public abstract int w(String tag, String msg, Throwable tr);

    @Override
    public abstract int d(String tag, String msg, Throwable tr);

    public abstract void v(String tag, String msg);

    public abstract void v(String tag, String msg, Throwable tr);

    public abstract void init();

    public abstract boolean hasInit();

    public abstract void logTestStart();
    public abstract void logTestStop();

    public abstract void uploadLog();

    /**
     * Returns a new instance on each call, TDosLogWrapper when true and otherwise TinyLogWrapper;
     * init is not run here.
     */
    public static IBaseLog build(boolean useTDosLog) {
        if (useTDosLog) {
            return new TDosLogWrapper();
        } else {
            return  new TinyLogWrapper();
        }
    }

    /**
     * Source retention means Mode is dropped at compile time and cannot be read by reflection;
     * only its WNS and TINY constants are usable.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
        int WNS = 0;
        int TINY = 1;
    }
}
