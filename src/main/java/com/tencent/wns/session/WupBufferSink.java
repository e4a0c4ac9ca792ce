package com.tencent.wns.session;

public abstract class WupBufferSink {
}
