package com.tencent.wns.data.protocol;

public abstract class RequestManagerSink {
}
