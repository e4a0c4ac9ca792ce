/*
 * Gives the LEB path a room-control object that does no room work. Each method writes a log line.
 * The three methods that take a callback complete it at once with code -1 and a message, and the
 * getters return null or 0, so callers always get a negative or empty answer.
 */
package com.tencent.edulivesdk.leb;

import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVView;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;

/**
 * Holds no fields beyond the log tag, so every instance behaves identically and keeps no state
 * between calls.
 */
public class LebLiveDefaultRoomMultiCtrl implements IRoomMultiCtrl {
    private static final String TAG = "EduLive.LebDefaultRoomMultiCtrl";

    @Override
    public void cancelAllView() {
        EduLog.e(TAG, "cancelAllView function error");
    }

    @Override
    public void changeRoleToAudience(ILiveConfig liveConfig, IEduLive.IAVCallback callback) {
        // The callback is optional; without this check a null callback would throw before the log
        // line runs.
        if (callback != null) {
            callback.onComplete(-1, "LebDefaultRoomMultiCtrl changeRoleToAudience has not function error");
        }
        EduLog.e(TAG, "changeRoleToAudience function error");
    }

    @Override
    public void changeRoleToSpeaker(ILiveConfig liveConfig, IEduLive.IAVCallback callback) {
        if (callback != null) {
            callback.onComplete(-1, "LebDefaultRoomMultiCtrl changeRoleToAudience has not function error");
        }
        EduLog.i(TAG, "changeRoleToSpeaker function execute ...");
    }

    @Override
    public int fillCustomData(CustomData customData) {
        EduLog.e(TAG, "fillCustomData function error");
        // Returns 0 and leaves the passed CustomData untouched.
        return 0;
    }

    @Override
    public AVRoomMulti getAVRoomMulti() {
        EduLog.e(TAG, "getAVRoomMulti function error");
        // Callers always receive null here, so anything that reads the room from this object must
        // null-check it first.
        return null;
    }

    @Override
    public AVEndpoint getEndpointById(String identifier) {
        EduLog.e(TAG, "getEndpointById function error");
        return null;
    }

    @Override
    public long getRoomId() {
        EduLog.e(TAG, "getRoomId function error");
        return 0;
    }

    @Override
    public void requestViewList(String[] strings, AVView[] avViews, int i, RequestViewListCallback callback) {
        if (callback != null) {
            // Passes null for the first two arguments and 0 for the third, with -1 and a message
            // as the last two, so a receiver must not read the first two as arrays.
            callback.onComplete(null, null, 0, -1, "LebDefaultRoomMultiCtrl changeRoleToAudience has not function error");
        }
        EduLog.e(TAG, "requestViewList function error");
    }
}
