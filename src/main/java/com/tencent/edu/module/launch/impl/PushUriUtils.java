/*
 * Turns push data into an in-app URI and opens it, with a click report. solvePushUri finds the
 * push either as JSON after data= in the intent's data URI or as the push SDK's notification click
 * result. buildPushUri reads the JSON's schema field, rewrites one course reminder form and tags
 * the URI as coming from push. jumpWithPendingUri then reports the click and jumps, adding push id
 * and source fields when a click result is present.
 */
package com.tencent.edu.module.launch.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.DataUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.proto.push.PushMsgData;
import com.tencent.edu.proto.push.xg.XGPush;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUriUtils {
    private static final String LOG_TAG = "PushUriUtils";

    /**
     * Only a from parameter equal to the fixed code is rewritten, into a coursetask URI that maps
     * CourseId, tid, lsnid, rmid and tskid to courseid, termid, lessonid, abstractid and task_id.
     * A missing parameter is concatenated as the text null. Any other URI is returned unchanged.
     */
    private static String rewriteCourseRemindUri(String uri) {
        Uri data = Uri.parse(uri);
        String fromTips = data.getQueryParameter("from");
        LogUtils.i("EduPush", "isFromCourseRemindPush:" + fromTips);
        if ("800002201".equals(fromTips)) {
            uri = "tencentedu://openpage/coursetask?"
                    + "courseid=" + data.getQueryParameter("CourseId")
                    + "&" + "termid=" + data.getQueryParameter("tid")
                    + "&" + "lessonid=" + data.getQueryParameter("lsnid")
                    + "&" + "abstractid=" + data.getQueryParameter("rmid")
                    + "&" + "task_id=" + data.getQueryParameter("tskid")
                    + "&" + "source=14"
                    + "&" + "from=" + fromTips
                    + "&" + "from_push=isFromPush";
        }
        return uri;
    }

    /**
     * @param data:   xg push msg data
     * @param pushId: xg push msg pushId
     * @return Uri
     */
    private static Uri buildPushUri(String data, String pushId) {
        String pushUrl;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getString throws when schema is absent, and the catch turns that into a null result.
            pushUrl = jsonObject.getString("schema");
            LogUtils.i("EduPush", "Splash.pushUrl:" + pushUrl);
            if (pushUrl != null) {
                // Only schemas with the app's own scheme prefix or with http, which also covers
                // https, are accepted; anything else returns null. An accepted schema is rewritten
                // first, then gains from_push=isFromPush and the given pushid.
                if (pushUrl.startsWith("tencentedu") || pushUrl.startsWith("http")) {
                    pushUrl = rewriteCourseRemindUri(pushUrl);
                    pushUrl = DataUtil.appendUrlParams(pushUrl, "from_push", "isFromPush"); // 标示是从push进入的
                    pushUrl = DataUtil.appendUrlParams(pushUrl, "pushid", pushId);
                    LogUtils.i("EduPush", "url:" + pushUrl);
                    return Uri.parse(pushUrl);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void extractUriExtrasToIntent(Intent intent, String pushUri) {
        // Empty or null input leaves the intent unchanged; parse failures are logged, not thrown.
        if (TextUtils.isEmpty(pushUri)) {
            return;
        }
        try {
            Uri data = Uri.parse(pushUri);
            LocalUri.extractExtraToIntent(intent, data);
        } catch (Exception e) {
            LogUtils.e(LOG_TAG, "parseUri error : " + e.getMessage());
        }
    }

    private static void reportPushClick(Activity activity, String uri, String pushId, String from) {
        ReportExtraInfo reportExtraInfo = new ReportExtraInfo.Builder(activity)
                .setEventCode("operation_push_clk")
                .build();

        // hookid and materialid default to empty strings; materialid is reported under the key
        // url_hookid.
        Map<String, String> uriParam = LocalUri.getUriParamsMap(uri);
        String hookId = "";
        String materialId = "";
        if (uriParam.containsKey("hookid")) {
            hookId = uriParam.get("hookid");
        }
        if (uriParam.containsKey("materialid")) {
            materialId = uriParam.get("materialid");
        }
        Map<String, String> customDatas = reportExtraInfo.getCustomDatas();
        // Creates and attaches a custom data map when the builder left none, so the puts below
        // reach the report.
        if (customDatas == null) {
            customDatas = new HashMap<>();
            reportExtraInfo.setCustomDatas(customDatas);
        }
        if (uri != null) {
            customDatas.put("ver1", uri);
            customDatas.put("pushid", pushId);
            customDatas.put("sourcefrom", from);
            customDatas.put("sourcetype", "apppush");
            customDatas.put("hookid", hookId);
            customDatas.put("url_hookid", materialId);
        }
        Report.autoReportData(reportExtraInfo);
    }

    private static Uri getClickedPushUri() {
        // Needs a data field in the click result; pushId may be null and is passed on as is.
        PushMsgData pushMsgData = XGPush.getInstance().abortNotificationClickedResult();
        LogUtils.i("EduPush", "solvePushUri:" + pushMsgData);
        if (pushMsgData != null) {
            String data = pushMsgData.get("data");
            if (data != null) {
                String pushId = pushMsgData.get("pushId");
                LogUtils.i("EduPush", "pushId:" + pushId);
                return buildPushUri(data, pushId);
            }
        }
        return null;
    }

    public static void jumpWithPendingUri(Activity activity, Uri pendingUri) {
        if (activity == null) {
            return;
        }
        String sourceUri = pendingUri.toString();
        PushMsgData pushMsgData = XGPush.getInstance().abortNotificationClickedResult();
        // Without a click result, the URI is reported with its own pushid and from query
        // parameters and opened unchanged.
        if (pushMsgData == null) {
            reportPushClick(activity, sourceUri, pendingUri.getQueryParameter("pushid"), pendingUri.getQueryParameter("from"));
            LocalUri.jumpToEduUri(sourceUri);
            return;
        }
        LogUtils.i("EduPush", "pushId:" + pushMsgData.get("pushId"));
        String pushId = pushMsgData.get("pushId");
        // 将 sourceUri 中的参数写入 activity 的 intent
        extractUriExtrasToIntent(activity.getIntent(), sourceUri);
        String from = "";
        // 合并可能的参数
        if (activity.getIntent().hasExtra("from")) {
            LogUtils.i("EduPush", "from:" + activity.getIntent().getStringExtra("from"));
            from = activity.getIntent().getStringExtra("from");
        }
        // Example: pushId p1, an empty from and a URI with no ? give the suffix
        // ?push_id=p1&sourcefrom=&sourcetype=apppush; a URI that already has a query gets the same
        // fields after &.
        if (sourceUri.contains("?")) {
            sourceUri = sourceUri + "&push_id=" + pushId + "&sourcefrom=" + from + "&sourcetype=apppush";
        } else {
            sourceUri = sourceUri + "?push_id=" + pushId + "&sourcefrom=" + from + "&sourcetype=apppush";
        }
        reportPushClick(activity, sourceUri, pushId, from);
        LocalUri.jumpToEduUri(sourceUri);
    }

    /**
     * @param intent: activity intent
     * @return : Uri
     */
    @Nullable
    public static Uri solvePushUri(Intent intent) {

        if (intent == null) {
            return null;
        }

        Uri data = intent.getData();
        if (data != null) {
            String uri = data.toString();

            String dataStr = null;
            String[] uriSplit = uri.split("data=");
            if (uriSplit.length > 1) {
                dataStr = uriSplit[1];
            }

            LogUtils.i("EduPush", "url:" + uri);
            LogUtils.i("EduPush", "data:" + dataStr);
            if (dataStr != null) {
                // Push data taken from the intent URI carries no push id, so an empty one is
                // passed.
                return buildPushUri(dataStr, "");
            }

        } else {
            // Only an intent with no data URI falls back to the notification click result.
            return getClickedPushUri();
        }

        return null;
    }

}
