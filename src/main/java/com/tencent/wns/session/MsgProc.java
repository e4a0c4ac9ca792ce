package com.tencent.wns.session;

public interface MsgProc {
}
