/*
 * Shows the native share panel for a request from Dart. It checks the url, then copies title,
 * cover, summary, type and the optional course report fields into a CommonShare.ShareInfo. It
 * opens the panel on the current activity, and choosing a channel reports the click through
 * AppShareReportUtil. A static flag refuses a second request while a panel is open.
 */
package com.tencent.edu.flutter.plugin;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.knowledge.KnowledgeWebActivity;
import com.tencent.edu.module.webinfopages.data.CommonShare;
import com.tencent.edu.utils.EduLog;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FEAppShare extends FENativePlugin {

    private static final String logTag = "Flutter.FEAppShare";
    /**
     * Static, so it is shared by all instances; it is set when a panel opens and cleared only when
     * a channel is selected.
     */
    private static boolean dialogShowing = false; //防止用户连续点击 分享弹窗弹出多次

    /**
     * Used for refusals: replies {"statusCode": code, "statusMessage": text}, whereas a successful
     * open replies the plain integer 0.
     */
    private void replyStatus(MethodChannel.Result result, int statusCode, String statusMess) {
        Map dataMap = new HashMap();
        dataMap.put("statusCode", statusCode);
        dataMap.put("statusMessage", statusMess);
        result.success(dataMap);
    }

    @FE("showShareDialog")
    public void showShareDialog(Object params, MethodChannel.Result result) {
        if (params instanceof Map == false) {
            LogUtils.i(logTag, "showShareDialog args error");
            replyStatus(result, -1, "args error");
            return;
        }
        Map clientData = (Map) params;
        // url must be a String; a missing or empty one ends the call with status -1.
        String url = (String) clientData.get("url");
        if (TextUtils.isEmpty(url)) {
            LogUtils.i(logTag, "cgi get url null");
            replyStatus(result, -1, "url null");
            return;
        }
        // 分享字段,分享sdk使用
        final String title = StringUtil.parseString(clientData.get("title"));
        final String coverImageUrl = StringUtil.parseString(clientData.get("coverImageUrl"));
        final String summary = StringUtil.parseString(clientData.get("summary"));
        final int type = StringUtil.parseInt(clientData.get("type"));

        // 重新装配分享实体
        CommonShare.ShareInfo shareInfo = new CommonShare.ShareInfo();
        shareInfo.title = title;
        shareInfo.url = url;
        // Report info is attached only when courseId is non-empty; termId and sourceId are then
        // copied too, with sourceId stored as from.
        if (clientData.containsKey("courseId")) {
            String courseId = StringUtil.parseString(clientData.get("courseId"));
            if (!TextUtils.isEmpty(courseId)) {
                CommonShare.ShareReportInfo shareReportInfo = new CommonShare.ShareReportInfo();
                shareReportInfo.courseId = courseId;
                shareReportInfo.termId = StringUtil.parseString(clientData.get("termId"));
                shareReportInfo.from = StringUtil.parseString(clientData.get("sourceId"));
                shareInfo.reportInfo = shareReportInfo;
            }
        }
        String imgUrl = coverImageUrl;
        // A knowledge share without a cover image falls back to
        // KnowledgeWebActivity.defaultCoverUrl; other types keep the empty cover.
        if (TextUtils.isEmpty(imgUrl) && type == CommonShare.ShareType.Knowledge.ordinal()) {
            imgUrl = KnowledgeWebActivity.defaultCoverUrl;
        }
        shareInfo.coverImageUrl = imgUrl;
        shareInfo.summary = summary;
        shareInfo.shareType = type;

        // The check runs after the share info is built, so a refused request still logs it.
        if (dialogShowing) {
            EduLog.d(logTag, shareInfo.toString());
            replyStatus(result, -1, "dialog is showing");
            return;
        }
        dialogShowing = true;
        CommonShare share = new CommonShare(AppRunTime.getInstance().getCurrentActivity(), null);
        share.setOnShareItemSelectListener(channel -> {
            // clientData is the original argument map, so the report reads type, module, contentId
            // and contentType from it.
            AppShareReportUtil.reportClick(channel, clientData);
            // 选择分享渠道后,重置弹窗状态
            dialogShowing = false;
        });
        share.share(shareInfo);
        // The 0 reply means the panel was opened, not that a share completed.
        result.success(0);
    }

    @Override
    public String moduleName() {
        return "Share";
    }
}
