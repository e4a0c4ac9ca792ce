/*
 * Identifies a live stream by user id and type. equals and hashCode both use exactly these two
 * fields, so instances can serve as keys in hash sets and maps.
 */
package com.tencent.edulivesdk.entity;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.Objects;

/**
 *  直播流信息
 */
public class LiveStreamInfo {

    private String userId;
    private int type;

    public LiveStreamInfo(String userId, int type) {
        this.userId = userId;
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }

        if(!(obj instanceof LiveStreamInfo)) {
           return false;
        }

        LiveStreamInfo otherStreamInfo = (LiveStreamInfo)obj;
        if(otherStreamInfo.type != type) {
            return false;
        }

        if(!userId.equals(otherStreamInfo.userId)) {
            return false;
        }

        return true;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Objects.hash is available from API level 19, which is why the method is marked as requiring
     * KITKAT.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public int hashCode() {
        return Objects.hash(userId, type);
    }

    /**
     * Changing type or userId while the object is held in a HashSet or HashMap changes its hash,
     * and the collection can then no longer find it.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
