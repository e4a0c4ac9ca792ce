package com.tencent.tinylogsdk.log;

/**
 * Implemented by Logger. The log overloads format and filter a message. logItem takes an item
 * already built, and getKey names the logger for lookup through TinyLog.getLogger.
 */
public interface LogInterface {

    /**
     * 格式化日志
     *
     * @param logLevel 日志级别
     * @param tag      tag
     * @param msg      格式串
     * @param args     格式化参数
     */
    void log(int logLevel, String tag, String msg, Object... args);

    /**
     * 打印日志
     * @param logLevel 日志级别
     * @param tag 日志 tag
     * @param msg 日志内容
     * @param withThread 是否打印线程信息
     * @param withStackTrace 是否打印栈
     * @param withBorder 是否打印边框
     */
    void log(int logLevel, String tag, String msg, boolean withThread, boolean withStackTrace, boolean withBorder);

    /**
     * 记录日志
     *
     * @param logLevel 日志级别
     * @param tag      tag
     * @param object   对象
     * @param <T>      数据类型
     */
    <T> void log(int logLevel, String tag, T object);

    /**
     * 打印异常日志
     *
     * @param logLevel  日志级别
     * @param tag       tag
     * @param msg       日志信息
     * @param throwable 异常
     */
    void log(int logLevel, String tag, String msg, Throwable throwable);

    /**
     * 写入
     *
     * @param item 日志条目
     */
    void logItem(LogItem item);

    /**
     * 关闭日志
     */
    void quit();


    /**
     * 获取日志key
     *
     * @return 日志key
     */
    String getKey();
}
