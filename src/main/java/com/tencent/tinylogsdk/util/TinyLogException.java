/*
 * Runtime exception whose message starts with a marker that ExceptionHandler uses to recognize
 * library errors.
 */
package com.tencent.tinylogsdk.util;

public class TinyLogException extends RuntimeException {
    public static final String TINYEXCEPTION = "##TINYEXCEPTION##";

    public final String msg;

    public TinyLogException(String log) {
        super(TINYEXCEPTION + log);
        msg = TINYEXCEPTION + log;
    }

}
