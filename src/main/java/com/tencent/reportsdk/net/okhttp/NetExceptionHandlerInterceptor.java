package com.tencent.reportsdk.net.okhttp;

public class NetExceptionHandlerInterceptor {
}
