/*
 * Keeps one process-wide query hook that supplies probe settings. Static callers go through
 * queryProbeFrameInfo, which returns null until setICscQuery installs an implementation.
 */
package com.tencent.edu.eduvodsdk.player.arm.csc;

import com.tencent.edu.utils.EduLog;

public class ProbeFrameCscMgr {
    private static final String TAG = "ProbeFrameCscMgr";

    public interface IProbeFrameCscQuery {
        ProbeFrameInfo queryProbeFrameInfo(long left_framebuffer_sizeK, String framebufExceedFlowUuid);
    }

    private static IProbeFrameCscQuery cscQuery;

    public static ProbeFrameInfo queryProbeFrameInfo(long left_framebuffer_sizeK, String framebufExceedFlowUuid) {
        // Reading the static field once into a local means a concurrent setICscQuery(null) cannot
        // slip in between the null check and the call.
        IProbeFrameCscQuery query = cscQuery;
        if (query == null) {
            EduLog.d("ProbeFrameCscMgr", "queryProbeFrameInfo : mICscQuery is null");
            return null;
        }
        return query.queryProbeFrameInfo(left_framebuffer_sizeK, framebufExceedFlowUuid);
    }

    public static void setICscQuery(IProbeFrameCscQuery query) {
        cscQuery = query;
    }

}
