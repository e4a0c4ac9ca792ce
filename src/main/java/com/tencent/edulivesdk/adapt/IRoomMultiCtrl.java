/*
 * Declares room-level controls over an AVRoomMulti: role changes reported through IAVCallback,
 * endpoint lookup, view requests and custom data pushes. requestViewList answers through
 * RequestViewListCallback, and getAVQualityStats has a default body, so implementations need not
 * provide it.
 */
package com.tencent.edulivesdk.adapt;

import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVQualityStats;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVView;

public interface IRoomMultiCtrl {
    AVRoomMulti getAVRoomMulti();

    long getRoomId();

    void changeRoleToSpeaker(ILiveConfig config, IEduLive.IAVCallback callback);

    void changeRoleToAudience(ILiveConfig option, IEduLive.IAVCallback callback);

    AVEndpoint getEndpointById(String userId);

    void requestViewList(String[] userId, AVView[] avViews, int channel, RequestViewListCallback callback);

    void cancelAllView();

    int fillCustomData(CustomData customData);

    /** Quality figures of the room; null when the engine gives none. */
    default AVQualityStats getAVQualityStats() {
        return null;
    }

    /**
     * Both fields are package-private, so code outside this package reads them through the
     * getters. The no-arg constructor is private, so code outside this interface must supply data
     * and pushMode, and the array is kept as passed, not copied.
     */
    class CustomData {
        byte[] data;
        int pushMode;

        public byte[] getData() {
            return data;
        }

        public int getPushMode() {
            return pushMode;
        }

        public CustomData(byte[] data, int pushMode) {
            this.data = data;
            this.pushMode = pushMode;
        }

        private CustomData() {
        }
    }

    public static interface RequestViewListCallback {
        void onComplete(String[] userId, AVView[] avViews, int channel, int result, String errMsg);
    }
}
