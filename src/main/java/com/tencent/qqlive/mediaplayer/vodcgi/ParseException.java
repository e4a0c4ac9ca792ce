package com.tencent.qqlive.mediaplayer.vodcgi;

/**
 * A CGI answer that could not be read.
 */
public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }

    public ParseException(Throwable cause) {
        super(cause);
    }
}
