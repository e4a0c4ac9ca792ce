/*
 * Reads the "cid" value from the ext_info pairs of either a bubble push or a live event. The two
 * methods do the same walk over different protobuf types.
 */
package com.tencent.edu.module.audiovideo.connect.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.pblivebubblepush.PbLiveBubblePush;
import com.tencent.pblivelastevent.PbLiveLastEvent;

import java.util.List;

public class CourseBuyInfo {

    @Nullable
    public static String parseBubble(PbLiveBubblePush.PushInfo info) {
        String value = null;
        if (info.ext_info.has()) {
            List<PbLiveBubblePush.KeyValuePair> pairs = info.ext_info.get();
            if (pairs != null && !pairs.isEmpty()) {
                for (PbLiveBubblePush.KeyValuePair pair : pairs) {
                    if (pair == null || !pair.key.has()) {
                        continue;
                    }

                    String key = pair.key.get();
                    if (TextUtils.equals(key, "cid")) {
                        if (pair.value.has()) {
                            value = pair.value.get();
                        }
                    }
                }
            }
        }

        return value;
    }

    @Nullable
    public static String parseConnect(PbLiveLastEvent.LiveEventInfo info) {
        String value = null;
        if (info.ext_info.has()) {
            List<PbLiveLastEvent.KeyValuePair> pairs = info.ext_info.get();
            if (pairs != null && !pairs.isEmpty()) {
                for (PbLiveLastEvent.KeyValuePair pair : pairs) {
                    if (pair == null || !pair.key.has()) {
                        continue;
                    }

                    String key = pair.key.get();
                    if (TextUtils.equals(key, "cid")) {
                        if (pair.value.has()) {
                            value = pair.value.get();
                        }
                    }
                }
            }
        }

        return value;
    }
}
