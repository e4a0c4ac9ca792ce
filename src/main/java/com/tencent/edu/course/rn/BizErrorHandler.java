package com.tencent.edu.course.rn;

import com.tencent.edu.utils.EduLog;

/**
 * Receives the script errors of the React pages of one offline package.
 */
public class BizErrorHandler {
    private static final String TAG = "BizErrorHandler";
    private final String bizId;

    public BizErrorHandler(String bizId) {
        this.bizId = bizId;
    }

    public void handleException(Exception e) {
        EduLog.e(TAG, "biz " + bizId + " react exception: " + e);
    }
}
