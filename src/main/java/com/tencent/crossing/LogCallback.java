/*
 * Receives each log record; level is one of the constants, from 1 for debug up to 4 for error.
 */
package com.tencent.crossing;

public interface LogCallback {

    int LEVEL_DEBUG   = 1;
    int LEVEL_INFO    = 2;
    int LEVEL_WARNING = 3;
    int LEVEL_ERROR   = 4;

    void log(int level, String tag, String filename, int line,String label,Throwable throwable);
}
