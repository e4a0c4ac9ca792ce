/*
 * Bundles an outgoing request's listener, sequence number, cmd and payload bytes.
 */
package com.tencent.tiny.util;

import com.tencent.tiny.TinyReqListener;

public class TinyReqItem {

    /**
     * 请求监听器
     * */
    public TinyReqListener reqListener;
    /**
     * 消息序号
     * */
    public long seqNo;
    /**
     * 请求CMD
     * */
    public String cmd;
    /**
     * 二进制数据
     * */
    public byte[] reqData;

    /**
     * Stores the arguments as given with no checks.
     */
    public TinyReqItem(TinyReqListener reqListener, long seqNo, String cmd, byte[] reqData) {
        this.reqListener = reqListener;
        this.seqNo = seqNo;
        this.cmd = cmd;
        this.reqData = reqData;
    }
}
