/*
 * Declares the four string-taking console methods, one per log level, that Console implements.
 */
package com.tencent.ams.mosaic.jsengine.common;

import com.tencent.ams.mosaic.jsengine.annotation.JSAgent;

@JSAgent
interface JsConsole {
    void error(String value);

    void info(String value);

    void log(String value);

    void warn(String value);
}
