package com.tencent.wns.network;

import com.tencent.wns.session.MsgProc;

/** A connection to a WNS access server that also runs the session's message loop. */
public interface IConnection {

    boolean start();

    boolean stop();

    boolean connect(String serverIP, int serverPort, String proxyIP, int proxyPort,
            int timeoutMillis, int extra);

    boolean disconnect();

    boolean SendData(byte[] data, int seqNo, int sendTimeout, int recvTimeout);

    boolean PostMessage(int uMsgID, Object wParam, int lParam, MsgProc proc);

    String getServerIP();

    int getServerPort();

    int getConnectionType();

    boolean isRunning();

    boolean isSendDone(int seqNo);

    void removeAllSendData();

    void removeSendData(int seqNo);

    void wakeUp();
}
