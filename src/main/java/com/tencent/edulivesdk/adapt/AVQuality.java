/*
 * Keeps the latest quality snapshot: one Quality for the local user and a list for remote users.
 * update rebuilds both from TRTCCloudDef.TRTCQuality values, and both getters return null until
 * update has run.
 */
package com.tencent.edulivesdk.adapt;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.List;

public class AVQuality {

    private Quality localQuality;
    private List<Quality> remoteQuality;

    /**
     * Builds a new list in input order; an empty input gives an empty list, and a null input
     * throws NullPointerException from the loop.
     */
    public static List<Quality> convert(List<TRTCCloudDef.TRTCQuality> arrayList) {
        List<Quality> list = new ArrayList<>();
        for (TRTCCloudDef.TRTCQuality item : arrayList) {
            list.add(new Quality(item));
        }
        return list;
    }

    public Quality getLocalQuality() {
        return localQuality;
    }

    public List<Quality> getRemoteQuality() {
        return remoteQuality;
    }

    public void update(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQualityList) {
        // Replaces the list rather than merging into it, so a remote user missing from the new
        // list drops out.
        this.localQuality = new Quality(trtcQuality);
        this.remoteQuality = convert(remoteQualityList);
    }

    public static class Quality {
        public String userId = null;
        public int quality;

        public Quality(TRTCCloudDef.TRTCQuality trtcQuality) {
            this.userId = trtcQuality.userId;
            this.quality = trtcQuality.quality;
        }

        public Quality() {
        }
    }
}
