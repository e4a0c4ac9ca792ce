/*
 * Describes one pushed request: its source cmd in url, the payload bytes with their type, the
 * extension info and a Bundle of labels. TinylogPb matches url against its upload cmd and parses
 * bizBuf as protobuf.
 */
package com.tencent.tiny.push;

import android.os.Bundle;

import com.tencent.tiny.base.CalledByNative;

@CalledByNative
public class TinyRequest {

    /**
     * 推送来源的cmd
     * */
    public String url;
    /**
     * bizBuf 、接入方收到Tiny Server推送回来的消息体。
     * */
    public byte[] bizBuf;
    /**
     * bizBuf 类型
     * */
    public int bizBufType;

    /**
     * 推送报文扩展参数
     * */
    public TinyExtInfo extInfo;

    public Bundle labels;

    /**
     * Keeps the byte array reference as given.
     */
    public TinyRequest(String url, byte[] bizBuf, int bizBufType, TinyExtInfo extInfo, Bundle labels) {
        this.url = url;
        this.bizBuf = bizBuf;
        this.bizBufType = bizBufType;
        this.extInfo = extInfo;
        this.labels = labels;
    }

    /**
     * The payload bytes are left out; only bizBufType is printed, along with extInfo and labels
     * through their own toString.
     */
    @Override
    public String toString() {
        return "TinyRequest{" +
                "url='" + url + '\'' +
                ", bizBufType=" + bizBufType +
                ", extInfo=" + extInfo +
                ", labels=" + labels +
                '}';
    }
}
