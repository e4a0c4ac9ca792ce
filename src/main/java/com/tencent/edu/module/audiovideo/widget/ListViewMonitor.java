/*
 * Builds one underscore-joined string from list-view measurements and request ids and sends it as
 * a CommonMonitor report with code -1.
 */
package com.tencent.edu.module.audiovideo.widget;

import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.report.CommonMonitor;

public class ListViewMonitor {

    public static void report(String paramId, String tag, CommonMonitor.Module module, RequestInfo requestInfo, int first,
                              int end, int time, int count, String reason) {
        // Field order is tag, paramId, first, end, time, count, then course, term and room ids
        // when request info exists, then reason. With tag "list", paramId "p", 0, 9, 120, 10,
        // reason "scroll" and no request info the result is "list_p_0_9_120_10_scroll".
        StringBuilder builder = new StringBuilder(tag);
        builder.append("_").append(paramId);

        builder.append("_").append(first);
        builder.append("_").append(end);
        builder.append("_").append(time);
        builder.append("_").append(count);

        builder.append("_");

        if (requestInfo != null) {
            builder.append(requestInfo.courseId).append("_");
            builder.append(requestInfo.termId).append("_");
            builder.append(requestInfo.roomId).append("_");
        }
        builder.append(reason);
        CommonMonitor.report(module, -1, builder.toString(), null);
    }
}
