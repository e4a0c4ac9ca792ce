/*
 * Result of a snapshot request, kept as an immutable holder: all values are set once in the
 * constructor and read through getters, with no setters.
 */
package com.tencent.edulivesdk.entity;

import android.graphics.Bitmap;

public class LiveSnapResultInfo {

    private boolean success;
    private String userId;
    private Bitmap bitmap;
    private int type;

    /**
     * Argument order is success, bitmap, userId, type, which differs from the field order; the
     * Bitmap reference is stored as passed.
     */
    public LiveSnapResultInfo(boolean success, Bitmap bitmap, String userId, int type) {
        this.success = success;
        this.bitmap = bitmap;
        this.userId = userId;
        this.type = type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSuccess() {
        return success;
    }
}
