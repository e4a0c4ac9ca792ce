package com.tencent.httpproxy.api;

public interface IGetvinfoResult {
}
