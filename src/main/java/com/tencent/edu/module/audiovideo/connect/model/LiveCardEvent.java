/*
 * Static helpers that pull optional fields out of a live event message, checking each field's
 * has() flag before get() and falling back to an empty string instead of null.
 */
package com.tencent.edu.module.audiovideo.connect.model;

import android.text.TextUtils;

import com.tencent.pblivelastevent.PbLiveLastEvent;

import java.util.List;

public class LiveCardEvent {

    /**
     * 解析 cid，取最后一个匹配项
     *
     * @param bean 实体
     * @return String
     */
    public static String parseCid(PbLiveLastEvent.LiveEventInfo bean) {
        // Every pair keyed "cid" overwrites the previous value, so the last match wins; null pairs
        // are skipped, and "" is returned if nothing matches or ext_info is unset.
        boolean hasExtInfo = bean.ext_info.has();
        String cid = "";
        List<PbLiveLastEvent.KeyValuePair> kvList;
        if (hasExtInfo && (kvList = bean.ext_info.get()) != null && !kvList.isEmpty()) {
            for (PbLiveLastEvent.KeyValuePair innerBean : kvList) {
                if (null == innerBean) {
                    continue;
                }

                if (innerBean.key.has() && TextUtils.equals(innerBean.key.get(), "cid")
                        && innerBean.value.has()) {
                    cid = innerBean.value.get();
                }
            }
        }
        return cid;
    }

    /**
     * 解析跳转 url
     *
     * @param bean 实体
     * @return String
     */
    public static String parseJumpUrl(PbLiveLastEvent.LiveEventInfo bean) {
        // Each missing level (event_jump, the jump object itself, appjump_url) returns "" early.
        if (!bean.event_jump.has()) {
            return "";
        }

        PbLiveLastEvent.EventJump jump = bean.event_jump.get();
        if (null == jump || !jump.has()) {
            return "";
        }

        if (!jump.appjump_url.has()) {
            return "";
        }

        return jump.appjump_url.get();
    }
}
