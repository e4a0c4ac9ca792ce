package com.tencent.tddiag.logger;

import com.tencent.tddiag.protocol.LogLevel;
import com.tencent.tddiag.protocol.LoggerAdapter;

import org.jetbrains.annotations.Nullable;

/**
 * Logger backend behind TDLog. TDLog only calls it once initialize has returned without throwing.
 * TDLog passes levels from 1 (v) to 5 (e).
 */
public interface ITDLog extends LoggerAdapter {
    /**
     * 关闭日志
     */
    void closeLog();

    /**
     * 刷日志
     */
    @Override
    void flushLog();

    /**
     * log初始化
     *
     * @param config log配置参数
     */
    void initialize(TDLogConfig config);

    /**
     * 写日志
     *
     * @param info log必要参数
     */
    void log(TDLogInfo info);

    /**
     * 写日志
     *
     * @param tag       tag
     * @param level     logLevel
     * @param msg       msg
     * @param throwable Exception/Error
     */
    void log(String tag, @LogLevel int level, String msg, @Nullable Throwable throwable);
}
