package com.tencent.wns.session;

/** Handles a message posted to a connection, on the connection's own thread. */
public interface MsgProc {

    void OnMsgProc(int uMsgID, Object wParam, int lParam);
}
