package com.tencent.tiny.iptransform;

/**
 * Tiny 直连IP 类
 * global ip parse interf
 *
 */
public class TinyIPTransResult {

    public String ip;   //例如 "192.168.1.88"

    /**
     * Created with the object, so it is non-null unless a caller replaces it.
     */
    public TinyIPTransExtraInfo extraInfo = new TinyIPTransExtraInfo();

    //扩展信息
    public static class TinyIPTransExtraInfo {

        public String dnsServer;//用来标记 dns 来源

        public int port = 0; //目标 IP 端口

        public String scheme;//协议 http,

        //额外的请求头信息
        public String extraHeader;
    }
}
