package com.tencent.rdelivery.dependency;

/**
 * Where the SDK writes its log lines; the host supplies it.
 */
public abstract class AbsLog {

    public enum Level {
        VERBOSE, DEBUG, INFO, WARN, ERROR
    }

    public abstract void log(String tag, Level logLevel, String msg);

    public abstract void log(String tag, Level logLevel, String msg, Throwable throwable);
}
