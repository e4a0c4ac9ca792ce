/*
 * Forwards reporting calls from Flutter to the app's native reporting code: custom events,
 * auto-report events enriched with the current activity's extra info, user action paths, timed
 * events and CGI results. Each handler casts the incoming argument to a map, reads fixed keys from
 * it and hands them to Report, UserActionPathReport or ReportDcLogController. The only value
 * carried between calls is the elapse event id, which startElapseEvent returns to Flutter and
 * endElapseEvent expects back.
 */
package com.tencent.edu.flutter.plugin;

import android.app.Activity;

import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.dclog.ReportDcLogController;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.report.AutoReportMgr;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FEReportPlugin extends FENativePlugin {

    @Override
    public String moduleName() {
        return "Report";
    }

    @FE("report0")
    public void report0(Object map) {
        // Anything other than a map is dropped silently, with no reply.
        if (!(map instanceof Map<?, ?>)) {
            return;
        }

        Map<String, Object> argMap = (Map<String, Object>) map;
        // The event name goes through StringUtil.parseString, and the args entry, when present, is
        // passed on as a string map; a missing args key passes null.
        Report.reportCustomData(StringUtil.parseString(argMap.get("eventName")), true, -1, argMap.containsKey("args") ? (Map<String, String>)argMap.get("args") : null, false);
    }

    @FE("report")
    public void report(Object obj) {
        if (!(obj instanceof Map<?, ?>)) {
            return;
        }

        ReportExtraInfo info = null;
        // Reporting depends on the extra info attached to the current activity; with no activity
        // or no info, the event is dropped without a reply.
        Activity activity = AppRunTime.getInstance().getCurrentActivity();
        if (activity != null){
            info = AutoReportMgr.getReportExtraInfo(activity);
        }
        if (info == null) return;

        Map<String, Object> argMap = (Map<String, Object>) obj;
        // The four well-known keys are moved out of argMap into fields of info. Removing them
        // changes the caller's map, so only the leftover keys become custom data.
        if (argMap.containsKey("eventCode")) {
            String eventCode = (String) argMap.get("eventCode");
            info.setEventCode(eventCode);

            argMap.remove("eventCode");
        }
        if (argMap.containsKey("module")) {
            String eventCode = (String) argMap.get("module");
            info.setModule(eventCode);

            argMap.remove("module");
        }
        if (argMap.containsKey("page")) {
            String eventCode = (String) argMap.get("page");
            info.setPage(eventCode);

            argMap.remove("page");
        }
        if (argMap.containsKey("position")) {
            // position may arrive as a number, so String.valueOf is used; for example, 3 becomes
            // "3".
            String eventCode = String.valueOf(argMap.get("position"));
            info.setPosition(eventCode);

            argMap.remove("position");
        } else {
            // A missing position is set to an empty string rather than keeping whatever value info
            // already held.
            info.setPosition("");
        }

        // Custom data is touched only when keys remain. If Flutter sent just the four known keys,
        // the existing custom data, including ver2 and ver3, stays as it was.
        if (argMap.size() > 0) {
            Map<String, String> customData = info.getCustomDatas();
            if (customData == null) {
                customData = new HashMap<>();
                info.setCustomDatas(customData);
            } else {
                // Reused custom data loses its ver2 and ver3 entries before the new values are
                // added. For example, {eventCode: "click", position: 3, tab: 1} gives eventCode
                // "click", position "3" and custom data tab -> "1".
                customData.remove("ver2");
                customData.remove("ver3");
            }

            // Entries with a null value are skipped, and the remaining entries are still copied.
            try {
                for (Map.Entry<String, Object> entry : argMap.entrySet()) {
                    if (entry.getValue() == null) {
                        continue;
                    }
                    customData.put(entry.getKey(), entry.getValue().toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Report.autoReportData(info);
    }

    @FE("addPath")
    public void addPath (Object obj, MethodChannel.Result result) {
        Map<String, String> argMap = (Map<String, String>) obj;
        String path = argMap.get("path");

        UserActionPathReport.addAction(path);
        result.success(true);
    }

    @FE("startElapseEvent")
    public void startElapseEvent(Object obj, MethodChannel.Result result) {
        Map<String, String> argMap = (Map<String, String>) obj;
        String event = argMap.get("event");

        // The returned id is what Flutter must send back as eventId to endElapseEvent to close
        // this timing.
        int eventId = Report.startReportElapse(event);
        result.success(eventId);
    }

    @FE("endElapseEvent")
    public void endElapseEvent(Object obj, MethodChannel.Result result) {
        Map<String, Object> argMap = (Map<String, Object>) obj;
        // eventId and isSuccess must be present, because unboxing a missing value throws before
        // anything is reported.
        int eventId = (int) argMap.get("eventId");
        boolean isSuccess = (boolean) argMap.get("isSuccess");
        Map<String, String> paramsMap = (Map<String, String>) argMap.get("params");

        Report.endReportElapse(eventId, isSuccess, paramsMap);
        result.success(true);
    }

    @FE("fullCgiReport")
    public void fullCgiReport(Object obj, MethodChannel.Result result) {
        Map<String, Object> argMap = (Map<String, Object>) obj;
        String module = (String) argMap.get("module");
        String cmd = (String) argMap.get("cmd");
        // Every int and boolean key read here must be present, since unboxing a missing value
        // throws.
        int retCode = (int) argMap.get("ret_code");
        int resultCode = (int) argMap.get("result_code");
        String errMsg = (String) argMap.get("err_msg");
        String param = (String) argMap.get("param");
        int logLevel = (int) argMap.get("log_level");
        String message = (String) argMap.get("message");
        int tId = (int) argMap.get("tid");
        int cId = (int) argMap.get("cid");
        int reportNum = (int) argMap.get("report_num");
        String reportState = (String) argMap.get("report_state");
        String subCmd = (String) argMap.get("sub_cmd");
        int costTime = (int) argMap.get("cost_time");
        boolean immediately = (boolean) argMap.get("immediately");

        // tid and cid are turned into strings by concatenation, so 42 becomes "42". The arguments
        // are passed in a different order from the one in which the keys are read, with subCmd
        // third and retCode after errMsg.
        ReportDcLogController.reportCgiRealTime(module, cmd, subCmd, resultCode, errMsg, retCode, message, logLevel, "" + tId, "" + cId, reportState, param, costTime);

        result.success(true);
    }
}
