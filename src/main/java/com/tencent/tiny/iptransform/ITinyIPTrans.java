package com.tencent.tiny.iptransform;

/**
 * 获取外部IP接口
 *
 */
public interface ITinyIPTrans {
    /**
     * 通过域名获取到ip
     */
    TinyIPTransResult getIPWithDomain(String domain);
}
