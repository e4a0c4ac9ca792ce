package com.tencent.httpproxy.api;

public interface IRecordSwitchHelper {
}
