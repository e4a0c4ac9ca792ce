/*
 * Mutable log settings whose defaults are info level, console output on, file output off, seven
 * keep days, compression on and no callback.
 */
package com.tencent.crossing;

public class LogConfig {

    public LogLevel level = LogLevel.kInfo;

    public boolean enableLogToFile = false;

    public boolean enableLogToConsole = true;

    public String  cacheDir = "";

    public String  logDir = "";

    public int    keepDay = 7;

    public boolean compress = true;

    public LogCallback logCallback = null;
}
