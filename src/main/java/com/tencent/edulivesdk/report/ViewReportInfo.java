/*
 * Times one requested video source, from set until tryReportFirstFrame sees that same source. It
 * then reports the elapse under requestRenderFirstTime and to the data manager. Every try resets
 * the state, whether or not the source matched, so each set yields at most one report.
 */
package com.tencent.edulivesdk.report;

import com.tencent.edulivesdk.util.EduLiveReportUtil;

import java.util.HashMap;
import java.util.Map;

public class ViewReportInfo {
    int srcType;
    long startTime;

    public void reset() {
        srcType = 0;
        startTime = 0;
    }

    public void set(int srcType) {
        this.srcType = srcType;
        startTime = System.currentTimeMillis();
    }

    public void tryReportFirstFrame(EduAVDataReportMgr mgr, int srcType) {
        if (srcType == this.srcType) {
            Map<String, String> data = new HashMap<String, String>();
            data.put(EduAVReport.Key.videoSrcType, String.valueOf(srcType));
            long elapse = System.currentTimeMillis() - startTime;
            EduLiveReportUtil.reportElapse(EduAVReport.requestRenderFirstTime, data, elapse);

            mgr.reportVideoLoadingDuration(elapse);
        }
        reset();
    }

}
