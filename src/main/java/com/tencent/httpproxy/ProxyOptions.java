package com.tencent.httpproxy;

public class ProxyOptions {
}
