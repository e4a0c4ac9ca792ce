/*
 * Holds two ids for reporting server requests, one for exceptions and one for elapsed time.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$httpRequest {

    // 请求服务器异常
    public static final String CGI_REQUEST_EXCEPTION = "cgi_request_exception";
    // 请求服务器时的耗时情况
    public static final String CGI_REQUEST_DURATION = "cgi_request_duration";
}
