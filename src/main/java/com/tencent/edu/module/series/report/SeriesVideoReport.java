/*
 * Static helpers that turn user actions on the video page into analytics reports, sent down one of
 * three paths. Most methods build a string map of content id, content type and optional JSON
 * extras, then pass it to reportEvent, which adds platform, episode ids and impression id before
 * handing it to Report.autoReportData. reportVideoStatistics fills a ResOperateReqModule and sends
 * it through ShortVideoRequester. reportBrowseDuration and reportStudyProgress first check their
 * arguments in validateParams, then fill source, video and ext JSON in fillReportParams and post
 * them with sendVideoAction. All three paths read the current episode, sequence and file ids from
 * CatalogIdManager at send time, so a report carries whatever is current when it is called.
 */
package com.tencent.edu.module.series.report;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.EduABTestUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.series.SeriesVideoActivity;
import com.tencent.edu.module.series.catalog.entity.CatalogIdManager;
import com.tencent.edu.module.series.model.VideoReportBean;
import com.tencent.edu.module.share.ShareSelector;
import com.tencent.edu.module.shortvideo.ShortVideoRequester;
import com.tencent.edu.module.shortvideo.bean.ResOperateReqModule;
import com.tencent.edu.module.shortvideo.report.ShortVideoReport;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and there is no per-instance state; shared inputs come from
 * CatalogIdManager, the account manager, device info and the isSingleScene flag, all read at call
 * time.
 */
public class SeriesVideoReport {

    /**
     * Values of opType that reportVideoStatistics compares against: 4 selects the exposure action
     * and 5 the click action on the share module. 3, 6 and any other value fall through to the
     * play action on the player module.
     */
    public static final int typeCodeThree = 3;

    public static final int typeCodeFour = 4;

    public static final int typeCodeFive = 5;

    public static final int typeCodeSix = 6;

    /**
     * Whether the page shows a single video rather than a series. SeriesVideoActivity sets it each
     * time isSingleVideo is asked; the introduce page's cards report with it.
     */
    public static boolean isSingleScene;

    private static final int codeOne = 1;
    private static final int codeTwo = 2;
    private static final int codeThree = 3;
    private static final int codeFour = 4;
    private static final int codeFive = 5;
    private static final int codeSix = 6;
    private static final int codeSeven = 7;
    private static final int codeEight = 8;
    private static final int codeNine = 9;
    /**
     * Tag for every LogUtils call in this class, covering both the debug traces and the error
     * lines from validation and network callbacks.
     */
    private static final String logTag = "SeriesVideoReport";

    /**
     * Action strings are passed as the event code to reportEvent, or stored under actionKey in the
     * map that the video-action path posts through HttpModel.
     */
    private static final String actionKey = "action";
    private static final String clickAction = "click";
    private static final String durationAction = "duration";
    private static final String playAction = "play";
    private static final String exposureAction = "exposure";
    private static final String rollAction = "roll";
    private static final String closeAction = "close";
    private static final String slideAction = "slide";

    /**
     * videoPageName is the page for every reportEvent call in this class. smallVideoPageName is
     * not used as a page; the small-player reports pass it as the module argument.
     */
    private static final String pageKey = "page";
    private static final String videoPageName = "video";
    private static final String smallVideoPageName = "svideo";


    /**
     * Module names go into reportEvent's element argument. The public ones let callers pick the
     * module themselves through reportClick, reportExposure, reportRoll or reportSth.
     */
    private static final String moduleKey = "module";
    private static final String classModuleName = "class";
    private static final String playerModuleName = "player";
    private static final String timelineModuleName = "time_stamp";
    private static final String followModuleName = "follow";
    private static final String likeModuleName = "like";
    private static final String collectModuleName = "collect";
    private static final String shareModuleName = "share";
    private static final String backModuleName = "back";
    private static final String searchModuleName = "search";
    private static final String shareMenuModuleName = "share_menu";
    private static final String moreModuleName = "more";
    private static final String quickInputModuleName = "comment_entry";
    private static final String bottomInputModuleName = "comment_input_bar";
    public static final String episodesSimpleModuleName = "episodes_simple";
    public static final String episodesFullCloseModuleName = "episodes_full_close";
    public static final String addToScheduleModuleName = "add_to_schedule";
    public static final String addToSchedulePopModuleName = "add_to_schedule_pop";
    public static final String addFriendPopClickModuleName = "add_friend_pop_click";
    public static final String cancelScheduleDialogueModuleName = "cancel_schedule_dialogue";
    public static final String cancelScheduleDialogueCancelModuleName = "cancel_schedule_dialogue_cancel";
    public static final String cancelScheduleDialogueConfirmModuleName = "cancel_schedule_dialogue_confirm";
    public static final String goToScheduleModuleName = "go_to_schedule";

    /**
     * Keys of the custom-data map. Every wrapper that ends in reportEvent puts contentIdKey and
     * contentTypeKey, and jsonKey holds a serialized JSONObject string whenever extra fields are
     * attached.
     */
    private static final String impDateKey = "imp_date";
    private static final String timestampKey = "ts";
    private static final String jsonKey = "json";
    private static final String positionKey = "position";
    public static final String contentIdKey = "contentid";
    public static final String contentTypeKey = "contenttype";
    private static final String isTestKey = "is_test";
    private static final String testIdKey = "testid";

    public static final String titleKey = "title";
    public static final String introductionKey = "introduction";
    /**
     * Two-state values for the JSON extras. isfull uses 1 for shown or open and 2 otherwise, while
     * follow, like_type, collect_type, isselect and like use 1 against a literal 0.
     */
    private static final int flagOne = 1;
    private static final int flagTwo = 2;

    // report
    private static final String epIdKey = "ep_id";
    /**
     * reportSth and the back, search, share and small-player methods store their String ep and seq
     * ids under these keys. reportEvent may later overwrite them with the current CatalogIdManager
     * ids.
     */
    private static final String seqIdKey = "seq_id";
    public static final String platformKey = "platform";
    private static final String reportTypeKey = "report_type";
    private static final String reportUinKey = "report_uin";
    private static final String uinKey = "uin";
    private static final String uinTypeKey = "uin_type";
    private static final String videoKey = "video";
    private static final String appVersionKey = "app_version";
    private static final String osVersionKey = "os_version";
    private static final String netKey = "net";
    private static final String fileIdKey = "file_id";
    private static final String durationKey = "duration";
    private static final String watchPosKey = "watch_pos";
    private static final String videoDurationKey = "video_duration";
    private static final String ver1Key = "ver1";
    private static final String singleVideoType = "single_video";
    private static final String seriesVideoType = "series_video";

    /**
     * These names are passed to reportEvent as the module (element) argument, in the same slot as
     * the module names above, even though they are named as events.
     */
    private static final String videoMessageEvent = "video_message";
    private static final String commentSendEvent = "comment_send";
    private static final String commentTabEvent = "comment_tab";
    private static final String commentListEvent = "comment_list";
    private static final String commentListLikeEvent = "comment_list_like";
    private static final String commentMenuEvent = "comment_menu";
    private static final String moreCommentReplyEvent = "more_comment_reply";
    public static final String recommendVideoEvent = "recommend_video";
    private static final String pageViewEvent = "pageview";
    public static final String hashTagEvent = "hashtag";
    public static final String episodesFullEvent = "episodes_full";
    public static final String introductionPopEvent = "introduction_pop";

    /**
     * Sends a resource-operation record through ShortVideoRequester rather than reportEvent.
     * opType decides both the action and the module, and the episode, sequence and file ids come
     * from CatalogIdManager, not from arguments.
     */
    public static void reportVideoStatistics(boolean isSingleVideo, String contentId, int opType, String otherParams,
                                             String domain, String url) {
        String action;
        // Example: opType 4 gives "exposure", opType 5 gives "click", and opType 3 or 6 gives
        // "play". Only these three actions can be produced.
        if (opType == typeCodeFour) {
            action = exposureAction;
        } else if (opType == typeCodeFive) {
            action = clickAction;
        } else {
            action = playAction;
        }
        ResOperateReqModule resOperateReqModule = new ResOperateReqModule();
        resOperateReqModule.opType = opType;
        resOperateReqModule.actionTimestamp = System.currentTimeMillis();
        resOperateReqModule.action = action;
        resOperateReqModule.page = videoPageName;
        // Only the click case (opType 5) reports against the share module. Exposure and play both
        // use the player module.
        resOperateReqModule.module = opType == typeCodeFive ? shareModuleName : playerModuleName;
        resOperateReqModule.contentId = contentId;
        // Uses the numeric content type from getContentTypeForDuration ("1", "3" or "4"), not the
        // single_video/series_video strings that reportEvent wrappers send.
        resOperateReqModule.contentType = getContentTypeForDuration(isSingleVideo);
        // Null or empty strings leave the matching field at the module's default instead of
        // overwriting it with an empty value.
        if (!TextUtils.isEmpty(otherParams)) { resOperateReqModule.otherParams = otherParams; }
        if (!TextUtils.isEmpty(domain)) { resOperateReqModule.urlPage = domain; }
        if (!TextUtils.isEmpty(url)) { resOperateReqModule.urlModule = url; }
        resOperateReqModule.sessionPath = ShortVideoReport.getSessionPath();
        // platform 1 and shareChannel 2 are fixed for every record sent from here, regardless of
        // opType.
        resOperateReqModule.platform = 1;
        resOperateReqModule.userType = EduFramework.getAccountManager().getLoginType();
        resOperateReqModule.shareChannel = 2;
        // When the account manager returns a uin, it must parse as a long for Long.parseLong to
        // succeed. With no uin, shareUin keeps the module's default.
        if (EduFramework.getAccountManager().getUin() != null) {
            resOperateReqModule.shareUin = Long.parseLong(EduFramework.getAccountManager().getUin());
        }
        // Ids of zero or less are treated as absent and not sent, so a single video with no
        // episode context reports no epId or seqId.
        int epId = CatalogIdManager.getCurEpId();
        if (epId > 0) {
            resOperateReqModule.epId = String.valueOf(epId);
        }
        int seqId = CatalogIdManager.getCurSeqId();
        if (seqId > 0) {
            resOperateReqModule.seqId = String.valueOf(seqId);
        }
        // fileId is read from the same CatalogIdManager state, and an empty value is skipped like
        // the ids above.
        String fileId = CatalogIdManager.getCurFieldId();
        if (!TextUtils.isEmpty(fileId)) {
            resOperateReqModule.fileId = fileId;
        }
        resOperateReqModule.flag = true;

        LogUtils.d(logTag, "reportVideoStatistics single: " + isSingleVideo + " workId: " + contentId
                + " type: " + opType + " action: " + action + " epId: " + epId + " seqId: " + seqId
                + " fileId: " + fileId + " contentType: " + resOperateReqModule.contentType + " urlPage: " + otherParams
                + " urlModule: " + domain);

        // Both callbacks only log the content id and action. A failed report is not retried or
        // surfaced to the caller.
        ShortVideoRequester.reportResOperate(resOperateReqModule, new ShortVideoRequester.ReportResOperateListener() {
            @Override
            public void onError() {
                LogUtils.d(logTag, "reportVideoStatistics failed workId: " + contentId + " action: " + action);
            }

            @Override
            public void onSuccess() {
                LogUtils.d(logTag, "reportVideoStatistics success workId: " + contentId + " action: " + action);
            }
        });
    }

    
    /**
     * Sends connectChannel as the raw int, whereas reportConsultClick and reportConsultExposure
     * send the name from getConnectChannelName.
     */
    public static void reportAddFriendPopClick(Context context, boolean isSingleVideo,
                                               String resourceId, int connectChannel) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        JSONObject jsData = new JSONObject();
        // If building the JSON throws, the jsonKey entry is left out and the event is still sent
        // with only content id and type. The same pattern holds in every method below that builds
        // a jsData or extObject.
        try {
            jsData.put("connectChannel", connectChannel);
            mapParam.put(jsonKey, jsData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SeriesVideoReport.reportEvent(context, clickAction, videoPageName, addFriendPopClickModuleName, mapParam);
    }

    /**
     * isfull is 1 when isStepShow is true and 2 when false. The exposure twin below sends the same
     * value with the exposure action.
     */
    public static void reportAddToScheduleClick(Context context, boolean isSingleVideo, String resourceId, boolean isStepShow) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        JSONObject jsData = new JSONObject();
        try {
            jsData.put("isfull", isStepShow ? flagOne : flagTwo);
            mapParam.put(jsonKey, jsData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(context, clickAction, videoPageName, addToScheduleModuleName, mapParam);
    }

    public static void reportAddToScheduleExposure(Context context, boolean isSingleVideo, String resourceId, boolean isStepShow) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        JSONObject jsData = new JSONObject();
        try {
            jsData.put("isfull", isStepShow ? flagOne : flagTwo);
            mapParam.put(jsonKey, jsData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SeriesVideoReport.reportEvent(context, exposureAction, videoPageName, addToScheduleModuleName, mapParam);
    }

    /**
     * Carries no JSON extra, only content id and type, on the add_to_schedule_pop module.
     */
    public static void reportAddToSchedulePopExposure(Context context, boolean isSingleVideo, String resourceId) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        SeriesVideoReport.reportEvent(context, exposureAction, videoPageName, addToSchedulePopModuleName, mapParam);
    }

    public static void reportBottomInputClick(Context context, boolean isSingleVideo, String resourceId) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, SeriesVideoReport.getContentType(isSingleVideo));
        SeriesVideoReport.reportEvent(context, clickAction, videoPageName, bottomInputModuleName, mapParam);
    }

    public static void reportBottomInputExposure(Context context, boolean isSingleVideo, String resourceId) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, SeriesVideoReport.getContentType(isSingleVideo));
        SeriesVideoReport.reportEvent(context, exposureAction, videoPageName, bottomInputModuleName, mapParam);
    }

    /**
     * Reports watch time for one viewing over HTTP. Content id, file id, positive watch position
     * and positive video length are required by validateParams, and duration must also be
     * positive. If any check fails, the method logs and sends nothing.
     */
    public static void reportBrowseDuration(String from, boolean isSingleVideo, String resourceId, int epId, int seqId, String fileId, long duration, long videoDuration, long endPos, String domain, String url) {
        LogUtils.d(logTag, "reportBrowseDuration params: single: " + isSingleVideo + " workId: "
                + resourceId + " epId: " + epId + " seqId: " + seqId + " fileId: " + fileId
                + " watchPos: " + endPos + " videoDuration: " + videoDuration + " duration: "
                + duration + " urlPage: " + domain + " urlModule: " + url + " callFrom: " + from);
        // validateParams returns true on bad input, so a true result aborts here after its error
        // log.
        if (validateParams("reportBrowseDuration", resourceId, epId, seqId, fileId, endPos, videoDuration)) {
            return;
        }
        // Example: duration 0 with otherwise valid parameters logs "invalid duration: 0" and
        // returns, while duration 1500 continues to the send.
        if (duration <= 0) {
            LogUtils.e(logTag, "reportBrowseDuration invalid duration: " + duration);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put(actionKey, durationAction);
        // The literal "report_type" is the same string as reportTypeKey. A value of 1 marks a
        // duration report, against 2 in reportStudyProgress.
        params.put("report_type", 1);
        // Adds report_uin, uin_type and the source, video and ext JSON strings to the map that
        // already holds action and report_type.
        fillReportParams(isSingleVideo, resourceId, epId, seqId, fileId, duration, videoDuration, endPos, domain, url, params);
        sendVideoAction("reportBrowseDuration", params);
    }

    /**
     * isselect is 1 when status is true and 0 otherwise. Unlike isfull, the second state is 0, not
     * flagTwo.
     */
    public static void reportTimelineClick(Context context, boolean isSingleVideo, String resourceId, boolean status) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        JSONObject jsData = new JSONObject();
        try {
            jsData.put("isselect", status ? flagOne : 0);
            mapParam.put(jsonKey, jsData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(context, clickAction, videoPageName, timelineModuleName, mapParam);
    }

    public static void reportTimelineExposure(Context context, boolean isSingleVideo, String resourceId, boolean status) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        JSONObject jsData = new JSONObject();
        try {
            jsData.put("isselect", status ? flagOne : 0);
            mapParam.put(jsonKey, jsData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(context, exposureAction, videoPageName, timelineModuleName, mapParam);
    }

    public static void reportCancelScheduleClick(Context context, boolean isSingleVideo, String resourceId) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, SeriesVideoReport.getContentType(isSingleVideo));
        SeriesVideoReport.reportEvent(context, clickAction, videoPageName, cancelScheduleDialogueCancelModuleName, mapParam);
    }

    public static void reportCancelScheduleConfirm(Context context, boolean isSingleVideo, String resourceId) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, SeriesVideoReport.getContentType(isSingleVideo));
        SeriesVideoReport.reportEvent(context, clickAction, videoPageName, cancelScheduleDialogueConfirmModuleName, mapParam);
    }

    public static void reportCancelScheduleExposure(Context context, boolean isSingleVideo, String resourceId) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, SeriesVideoReport.getContentType(isSingleVideo));
        SeriesVideoReport.reportEvent(context, exposureAction, videoPageName, cancelScheduleDialogueModuleName, mapParam);
    }

    /**
     * Generic click on the video page. The caller names the module, for example one of the public
     * module or event constants above.
     */
    public static void reportClick(Context context, boolean isSingleVideo, String resourceId, String moduleName) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, SeriesVideoReport.getContentType(isSingleVideo));
        SeriesVideoReport.reportEvent(context, clickAction, videoPageName, moduleName, mapParam);
    }

    /**
     * Public flag that nothing in this class reads; report methods here send without consulting
     * it.
     */
    public static boolean reportEnabled = false;

    /**
     * Common sink for every map-based report. It adds shared fields to moduleParam, wraps
     * everything in a ReportExtraInfo, and hands it to Report.autoReportData. The map passed in is
     * modified in place.
     */
    public static void reportEvent(Context context, String action, String page, String element, Map<String, String> moduleParam) {
        // The ReportExtraInfo is built once with the application context and the device QIMEI as
        // A3. Event code, page, module and custom data are then set on the built object.
        ReportExtraInfo builder = new ReportExtraInfo.Builder(AppRunTime.getApplicationContext())
                .setA3(DevicePrivacyInfo.getInstance().getQIMEI()).build();
        // Overwrites any platform value the caller put. Map reports therefore always say "3",
        // while the two HTTP paths use "1" and 1.
        moduleParam.put("platform", "3");

        // A positive current id replaces any ep_id or seq_id the caller stored; a zero or negative
        // one leaves the caller's value. Example: reportSth puts ep_id "7", but with
        // CatalogIdManager at 12 the report carries "12".
        int epId = CatalogIdManager.getCurEpId();
        if (epId > 0) {
            moduleParam.put("ep_id", String.valueOf(epId));
        }
        int seqId = CatalogIdManager.getCurSeqId();
        if (seqId > 0) {
            moduleParam.put("seq_id", String.valueOf(seqId));
        }

        // Only a SeriesVideoActivity context can supply an impression id. Other contexts, or an
        // empty id, send the report without it.
        if (context instanceof SeriesVideoActivity) {
            String domain = ((SeriesVideoActivity) context).getUrlImpressionId();
            if (!TextUtils.isEmpty(domain)) {
                moduleParam.put("impressionid", domain);
            }
        }

        // page and module map onto the report's page and module fields, and action becomes its
        // event code, so action strings double as event codes.
        builder.setEventCode(action);
        builder.setPage(page);
        builder.setModule(element);
        builder.setCustomDatas(moduleParam);
        Report.autoReportData(builder);
    }

    public static void reportExposure(Context context, boolean isSingleVideo, String resourceId, String moduleName) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        reportEvent(context, exposureAction, videoPageName, moduleName, mapParam);
    }

    public static void reportCollectClick(Context context, boolean isSingleVideo, String resourceId, boolean status) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        JSONObject jsData = new JSONObject();
        try {
            jsData.put("collect_type", status ? flagOne : 0);
            mapParam.put(jsonKey, jsData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(context, clickAction, videoPageName, collectModuleName, mapParam);
    }

    public static void reportCollectExposure(Context context, boolean isSingleVideo, String resourceId, boolean status) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        JSONObject jsData = new JSONObject();
        try {
            jsData.put("collect_type", status ? flagOne : 0);
            mapParam.put(jsonKey, jsData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(context, exposureAction, videoPageName, collectModuleName, mapParam);
    }

    /**
     * position is "2" for a pinned comment and "3" for any other. reportCommentLike uses the same
     * rule.
     */
    public static void reportCommentClick(Context context, boolean isSingleVideo, String resourceId, boolean isPin) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put(contentIdKey, resourceId);
        eventMap.put(contentTypeKey, getContentType(isSingleVideo));
        String pos = isPin ? String.valueOf(flagTwo) : "3";
        eventMap.put(positionKey, pos);
        reportEvent(context, clickAction, videoPageName, commentListEvent, eventMap);
    }

    /**
     * Only content id and type are put in the map; no JSON extra is attached.
     */
    public static void reportCommentListExposure(Context context, boolean isSingleVideo, String resourceId, String totalPopularNum, String totalTopNum) {
        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put(contentIdKey, resourceId);
        valueMap.put(contentTypeKey, getContentType(isSingleVideo));
        reportEvent(context, exposureAction, videoPageName, commentListEvent, valueMap);

    }

    /**
     * The like state goes into JSON as 1 or 0, next to the pinned/unpinned position, on the
     * comment_list_like module.
     */
    public static void reportCommentLike(Context context, boolean isSingleVideo, String resourceId, boolean status, boolean isPin) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put(contentIdKey, resourceId);
        eventMap.put(contentTypeKey, getContentType(isSingleVideo));
        String position = isPin ? String.valueOf(flagTwo) : "3";
        eventMap.put(positionKey, position);
        JSONObject extObject = new JSONObject();
        try {
            extObject.put("like", status ? flagOne : 0);
            eventMap.put(jsonKey, extObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SeriesVideoReport.reportEvent(context, clickAction, videoPageName, commentListLikeEvent, eventMap);
    }

    /**
     * The click stores the caller's event string under "comment_click", while the exposure method
     * below stores it under "comment_menu". Both use the comment_menu module.
     */
    public static void reportCommentMenuClick(Context context, boolean isSingleVideo, String resourceId, String event) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put(contentIdKey, resourceId);
        eventMap.put(contentTypeKey, SeriesVideoReport.getContentType(isSingleVideo));
        JSONObject extObject = new JSONObject();
        try {
            extObject.put("comment_click", event);
            eventMap.put(jsonKey, extObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SeriesVideoReport.reportEvent(context, clickAction, videoPageName, commentMenuEvent, eventMap);
    }

    public static void reportCommentMenuExposure(Context context, boolean isSingleVideo, String resourceId, String event) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put(contentIdKey, resourceId);
        eventMap.put(contentTypeKey, SeriesVideoReport.getContentType(isSingleVideo));
        JSONObject extObject = new JSONObject();
        try {
            extObject.put("comment_menu", event);
            eventMap.put(jsonKey, extObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SeriesVideoReport.reportEvent(context, exposureAction, videoPageName, commentMenuEvent, eventMap);
    }

    /**
     * commenttype is "comment" for a top-level comment (isParent true) and "reply" otherwise.
     */
    public static void reportCommentSend(Context context, boolean isSingleVideo, String resourceId, boolean isParent) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put(contentIdKey, resourceId);
        eventMap.put(contentTypeKey, getContentType(isSingleVideo));

        JSONObject extObject = new JSONObject();
        try {
            extObject.put("commenttype", isParent ? "comment" : "reply");
            eventMap.put(jsonKey, extObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(context, clickAction, videoPageName, commentSendEvent, eventMap);
    }

    /**
     * Only pinTotal goes into the JSON as "total". allNum and mainNum are not put in the map.
     */
    public static void reportCommentTabClick(Context context, boolean isSingleVideo, String resourceId, long pinTotal, String allNum, String mainNum) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put(contentIdKey, resourceId);
        eventMap.put(contentTypeKey, SeriesVideoReport.getContentType(isSingleVideo));
        JSONObject extObject = new JSONObject();
        try {
            extObject.put("total", pinTotal);
            eventMap.put(jsonKey, extObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SeriesVideoReport.reportEvent(context, clickAction, videoPageName, commentTabEvent, eventMap);
    }

    public static void reportCommentTabExposure(Context context, boolean isSingleVideo, String resourceId, long pinTotal) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put(contentIdKey, resourceId);
        eventMap.put(contentTypeKey, SeriesVideoReport.getContentType(isSingleVideo));
        JSONObject extObject = new JSONObject();
        try {
            extObject.put("total", pinTotal);
            eventMap.put(jsonKey, extObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SeriesVideoReport.reportEvent(context, exposureAction, videoPageName, commentTabEvent, eventMap);
    }

    /**
     * connectChannel is converted to a name before sending, so an unmapped value is sent as an
     * empty string. The module is video_message.
     */
    public static void reportConsultClick(Context context, boolean isSingleVideo, String resourceId, int connectChannel) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        JSONObject jsData = new JSONObject();
        try {
            jsData.put("connectChannel", getConnectChannelName(connectChannel));
            mapParam.put(jsonKey, jsData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(context, clickAction, videoPageName, videoMessageEvent, mapParam);
    }

    public static void reportConsultExposure(Context context, boolean isSingleVideo, String resourceId, int connectChannel) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        JSONObject jsData = new JSONObject();
        try {
            jsData.put("connectChannel", getConnectChannelName(connectChannel));
            mapParam.put(jsonKey, jsData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(context, exposureAction, videoPageName, videoMessageEvent, mapParam);
    }

    /**
     * isOpen maps to isfull 1 and closed to 2 on the episodes_full module, the same encoding as
     * the add-to-schedule reports.
     */
    public static void reportEpisodesFullClick(Context context, boolean isSingleVideo, String resourceId, boolean isOpen) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        JSONObject jsData = new JSONObject();
        try {
            jsData.put("isfull", isOpen ? flagOne : flagTwo);
            mapParam.put(jsonKey, jsData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(context, clickAction, videoPageName, episodesFullEvent, mapParam);
    }

    public static void reportEpisodesFullExposure(Context context, boolean isSingleVideo, String resourceId, boolean isOpen) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        JSONObject jsData = new JSONObject();
        try {
            jsData.put("isfull", isOpen ? flagOne : flagTwo);
            mapParam.put(jsonKey, jsData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(context, exposureAction, videoPageName, episodesFullEvent, mapParam);
    }

    /**
     * follow is 1 when status is true, else 0. The exposure twin sends the current state without a
     * user action.
     */
    public static void reportFollowClick(Context context, boolean isSingleVideo, String resourceId, boolean status) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        JSONObject jsData = new JSONObject();
        try {
            jsData.put("follow", status ? flagOne : 0);
            mapParam.put(jsonKey, jsData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(context, clickAction, videoPageName, followModuleName, mapParam);
    }

    public static void reportFollowExposure(Context context, boolean isSingleVideo, String resourceId, boolean status) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        JSONObject jsData = new JSONObject();
        try {
            jsData.put("follow", status ? flagOne : 0);
            mapParam.put(jsonKey, jsData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(context, exposureAction, videoPageName, followModuleName, mapParam);
    }

    /**
     * downloadapp is always 0 in this call.
     */
    public static void reportGoToScheduleClick(Context context, boolean isSingleVideo, String resourceId) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, SeriesVideoReport.getContentType(isSingleVideo));
        JSONObject jsData = new JSONObject();
        try {
            jsData.put("downloadapp", 0);
            mapParam.put(jsonKey, jsData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SeriesVideoReport.reportEvent(context, clickAction, videoPageName, goToScheduleModuleName, mapParam);
    }

    /**
     * The hashtag text is sent as given under "topic". A null content leaves the key out, since
     * JSONObject.put with a null value removes the key.
     */
    public static void reportHashTagClick(Context context, boolean isSingleVideo, String resourceId, String content) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        JSONObject jsData = new JSONObject();
        try {
            jsData.put("topic", content);
            mapParam.put(jsonKey, jsData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(context, clickAction, videoPageName, hashTagEvent, mapParam);
    }

    public static void reportHashTagExposure(Context context, boolean isSingleVideo, String resourceId, String content) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        JSONObject jsData = new JSONObject();
        try {
            jsData.put("topic", content);
            mapParam.put(jsonKey, jsData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(context, exposureAction, videoPageName, hashTagEvent, mapParam);
    }

    public static void reportLikeClick(Context context, boolean isSingleVideo, String resourceId, boolean status) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        JSONObject jsData = new JSONObject();
        try {
            jsData.put("like_type", status ? flagOne : 0);
            mapParam.put(jsonKey, jsData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(context, clickAction, videoPageName, likeModuleName, mapParam);
    }

    public static void reportLikeExposure(Context context, boolean isSingleVideo, String resourceId, boolean status) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        JSONObject jsData = new JSONObject();
        try {
            jsData.put("like_type", status ? flagOne : 0);
            mapParam.put(jsonKey, jsData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(context, exposureAction, videoPageName, likeModuleName, mapParam);
    }

    public static void reportMoreCommentClick(Context context, boolean isSingleVideo, String resourceId) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        SeriesVideoReport.reportEvent(context, clickAction, videoPageName, moreCommentReplyEvent, mapParam);
    }

    /**
     * Parameter order differs from the click twin: resourceId comes before isSingleVideo, so
     * callers must not swap the two.
     */
    public static void reportMoreCommentExposure(Context context, String resourceId, boolean isSingleVideo) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        reportEvent(context, exposureAction, videoPageName, moreCommentReplyEvent, mapParam);
    }

    public static void reportMoreMenuClose(Context context, boolean isSingleVideo, String resourceId, String epId, String seqId) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        mapParam.put(epIdKey, epId);
        mapParam.put(seqIdKey, seqId);
        reportEvent(context, exposureAction, videoPageName, moreModuleName, mapParam);
    }

    /**
     * Sends only content id and type on the comment_entry module. reportEvent adds the ids from
     * CatalogIdManager, not the epId and seqId passed here.
     */
    public static void reportQuickInputClick(Context context, boolean isSingleVideo, String resourceId, String epId, String seqId) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        reportEvent(context, clickAction, videoPageName, quickInputModuleName, mapParam);
    }

    public static void reportQuickInputExposure(Context context, boolean isSingleVideo, String resourceId) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        reportEvent(context, exposureAction, videoPageName, quickInputModuleName, mapParam);
    }

    /**
     * testid goes into the top-level map rather than the JSON. fromcontenttype reuses the content
     * type derived from isSingleVideo, so it always equals the contenttype field.
     */
    public static void reportRecommendVideoClick(Context context, boolean isSingleVideo, String resourceId, String fromResource, String testId) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        String resourceType = getContentType(isSingleVideo);
        mapParam.put(contentTypeKey, resourceType);
        mapParam.put(testIdKey, testId);
        JSONObject jsData = new JSONObject();
        try {
            jsData.put("fromcontentid", fromResource);
            jsData.put("fromcontenttype", resourceType);
            mapParam.put(jsonKey, jsData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SeriesVideoReport.reportEvent(context, clickAction, videoPageName, recommendVideoEvent, mapParam);
    }

    public static void reportRecommendVideoExposure(Context context, boolean isSingleVideo, String resourceId, String fromResource, String testId) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        String resourceType = getContentType(isSingleVideo);
        mapParam.put(contentTypeKey, resourceType);
        mapParam.put(testIdKey, testId);
        JSONObject jsData = new JSONObject();
        try {
            jsData.put("fromcontentid", fromResource);
            jsData.put("fromcontenttype", resourceType);
            mapParam.put(jsonKey, jsData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(context, exposureAction, videoPageName, recommendVideoEvent, mapParam);
    }

    /**
     * course_status is sent as the caller's string and isfree as the raw int, both inside the JSON
     * extra on the class module.
     */
    public static void reportRelateCourseClick(Context context, boolean isSingleVideo, String resourceId, String courseStatus, int isFree) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        JSONObject jsData = new JSONObject();
        try {
            jsData.put("course_status", courseStatus);
            jsData.put("isfree", isFree);
            mapParam.put(jsonKey, jsData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(context, clickAction, videoPageName, classModuleName, mapParam);
    }

    public static void reportRelateCourseExposure(Context context, boolean isSingleVideo, String resourceId, String courseStatus, int isFree) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        JSONObject jsData = new JSONObject();
        try {
            jsData.put("course_status", courseStatus);
            jsData.put("isfree", isFree);
            mapParam.put(jsonKey, jsData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(context, exposureAction, videoPageName, classModuleName, mapParam);
    }

    /**
     * Reports the roll action for whatever module the caller names, for example a list the user
     * scrolls.
     */
    public static void reportRoll(Context context, boolean isSingleVideo, String resourceId, String moduleName) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        SeriesVideoReport.reportEvent(context, rollAction, videoPageName, moduleName, mapParam);
    }

    /**
     * Free-form report where the caller picks both action and module. The ep and seq ids given
     * here may be replaced in reportEvent by positive current ids.
     */
    public static void reportSth(Context context, boolean isSingleVideo, String resourceId, String epId, String seqId,
                                 String action, String moduleName) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        mapParam.put(epIdKey, epId);
        mapParam.put(seqIdKey, seqId);
        reportEvent(context, action, videoPageName, moduleName, mapParam);
    }

    /**
     * Same as the overload above plus a caller-built JSON extra. jsonInfo must be non-null because
     * toString is called on it directly.
     */
    public static void reportSth(Context context, boolean isSingleVideo, String resourceId, String epId,
                                 String seqId, String action, String element, JSONObject jsonInfo) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        mapParam.put(epIdKey, epId);
        mapParam.put(seqIdKey, seqId);
        mapParam.put(jsonKey, jsonInfo.toString());
        reportEvent(context, action, videoPageName, element, mapParam);
    }

    /**
     * Reports a position-only progress update. It shares validateParams and fillReportParams with
     * reportBrowseDuration, but there is no duration check, and it passes -1 so the video JSON
     * gets no duration. No url_page or url_module is sent.
     */
    public static void reportStudyProgress(String from, boolean isSingleVideo, String resourceId, int epId, int seqId, String fileId, long endPos, long videoDuration) {
        LogUtils.d(logTag, "reportStudyProgress callFrom: " + from + " params: single: " + isSingleVideo + " workId: "
                + resourceId + " epId: " + epId + " seqId: " + seqId + " fileId: " + fileId
                + " watchPos: " + endPos + " videoDuration: " + videoDuration);
        if (validateParams("reportStudyProgress", resourceId, epId, seqId, fileId, endPos, videoDuration)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put(actionKey, slideAction);
        // report_type 2 with the slide action separates progress reports from duration reports
        // (report_type 1) on the same endpoint.
        params.put("report_type", 2);
        fillReportParams(isSingleVideo, resourceId, epId, seqId, fileId, -1, videoDuration, endPos, null, null, params);
        sendVideoAction("reportStudyProgress", params);
    }

    public static void reportVideoBackBtnClick(Context context, boolean isSingleVideo, String resourceId, String epId, String seqId) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        mapParam.put(epIdKey, epId);
        mapParam.put(seqIdKey, seqId);
        reportEvent(context, clickAction, videoPageName, backModuleName, mapParam);
    }

    public static void reportVideoBackBtnExposure(Context context, boolean isSingleVideo, String resourceId, String epId, String seqId) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        mapParam.put(epIdKey, epId);
        mapParam.put(seqIdKey, seqId);
        reportEvent(context, exposureAction, videoPageName, backModuleName, mapParam);
    }

    public static void reportVideoSearchBtnClick(Context context, boolean isSingleVideo, String resourceId, String epId, String seqId) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        mapParam.put(epIdKey, epId);
        mapParam.put(seqIdKey, seqId);
        reportEvent(context, clickAction, videoPageName, searchModuleName, mapParam);
    }

    public static void reportVideoSearchBtnExposure(Context context, boolean isSingleVideo, String resourceId, String epId, String seqId) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        mapParam.put(epIdKey, epId);
        mapParam.put(seqIdKey, seqId);
        reportEvent(context, exposureAction, videoPageName, searchModuleName, mapParam);
    }

    public static void reportVideoShareBtnClick(Context context, boolean isSingleVideo, String resourceId, String epId, String seqId) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        mapParam.put(epIdKey, epId);
        mapParam.put(seqIdKey, seqId);
        reportEvent(context, clickAction, videoPageName, shareModuleName, mapParam);
    }

    public static void reportVideoShareBtnExposure(Context context, boolean isSingleVideo, String resourceId, String epId, String seqId) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        mapParam.put(epIdKey, epId);
        mapParam.put(seqIdKey, seqId);
        reportEvent(context, exposureAction, videoPageName, shareModuleName, mapParam);
    }

    public static void reportVideoShareMenuClose(Context context, boolean isSingleVideo, String resourceId, String epId, String seqId) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        mapParam.put(epIdKey, epId);
        mapParam.put(seqIdKey, seqId);
        reportEvent(context, closeAction, videoPageName, shareMenuModuleName, mapParam);
    }

    public static void reportVideoShareMenuExposure(Context context, boolean isSingleVideo, String resourceId, String epId, String seqId) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        mapParam.put(epIdKey, epId);
        mapParam.put(seqIdKey, seqId);
        reportEvent(context, exposureAction, videoPageName, shareMenuModuleName, mapParam);
    }

    /**
     * shareEnum must be non-null, because switching on a null enum throws. The chosen share_type
     * goes into the JSON on the share_menu module.
     */
    public static void reportVideoShareMenuKindClick(Context context, boolean isSingleVideo, String resourceId, String epId, String seqId,
                                                     ShareSelector.ShareEnum shareEnum) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        mapParam.put(epIdKey, epId);
        mapParam.put(seqIdKey, seqId);
        // Example: Poster or Friends gives 3, QZone gives 4, CopyLink keeps the initial 5, and any
        // other constant gives 1.
        int shareType = 5;
        switch (shareEnum) {
            case Poster:
            case Friends:
                shareType = 3;
                break;
            case QZone:
                shareType = 4;
                break;
            case CopyLink:
                break;
            default:
                shareType = 1;
                break;
        }
        JSONObject jsData = new JSONObject();
        try {
            jsData.put("share_type", shareType);
            mapParam.put(jsonKey, jsData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(context, clickAction, videoPageName, shareMenuModuleName, mapParam);
    }

    /**
     * The small player reports on the video page with "svideo" as the module. The exposure method
     * below does the same.
     */
    public static void reportVideoSmallPlayerClickToBack(Context context, boolean isSingleVideo, String resourceId, String epId, String seqId) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        mapParam.put(epIdKey, epId);
        mapParam.put(seqIdKey, seqId);
        reportEvent(context, clickAction, videoPageName, smallVideoPageName, mapParam);
    }

    public static void reportVideoSmallPlayerExposure(Context context, boolean isSingleVideo, String resourceId, String epId, String seqId) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(contentIdKey, resourceId);
        mapParam.put(contentTypeKey, getContentType(isSingleVideo));
        mapParam.put(epIdKey, epId);
        mapParam.put(seqIdKey, seqId);
        reportEvent(context, exposureAction, videoPageName, smallVideoPageName, mapParam);
    }

    /**
     * Fills the HTTP report map in place: account fields, then three Gson-serialized beans
     * (source, video, ext), each stored as a JSON string value rather than a nested object.
     */
    private static void fillReportParams(boolean isSingleVideo, String workId, int epId, int seqId, String fileId, long duration, long videoDuration, long endPos, String domain, String curl, Map<String, Object> params) {
        // The uin type is stored as the decimal string of the login type, whereas
        // reportVideoStatistics stores the raw login type in userType.
        params.put(reportUinKey, KernelUtil.getAssetAccountId());
        params.put(uinTypeKey, String.valueOf(EduFramework.getAccountManager().getLoginType()));
        String contentType = getContentTypeForDuration(isSingleVideo);
        Gson gson = new Gson();
        VideoReportBean.SourceBean source = new VideoReportBean.SourceBean();
        source.setPlatform("1");
        source.setPage(videoPageName);
        source.setModule(playerModuleName);
        // app_version is a fixed value written into the code, not read from the installed package.
        source.setApp_version(String.valueOf(465));
        source.setOs_version(DevicePrivacyInfo.getInstance().getVersionRelease());
        source.setNet(NetworkUtil.getNet());
        // Empty or null url values leave the bean field unset, just as in reportVideoStatistics.
        if (!TextUtils.isEmpty(domain)) { source.setUrl_page(domain); }
        if (!TextUtils.isEmpty(curl)) { source.setUrl_module(curl); }
        params.put("source", gson.toJson(source));

        VideoReportBean.VideoBean video = new VideoReportBean.VideoBean();
        video.setContent_id(workId);
        video.setContent_type(contentType);
        // ep and seq ids are always set here, and validateParams allows 0, so a single video sends
        // "0" for both.
        video.setEp_id(String.valueOf(epId));
        video.setSeq_id(String.valueOf(seqId));
        video.setFile_id(fileId);
        // Only a positive duration is set, so the -1 from reportStudyProgress leaves the bean's
        // default for that field.
        if (duration > 0) { video.setDuration(duration); }
        video.setVideo_duration(videoDuration);
        // Both callers pass validateParams first, which requires endPos above 0, so watch_pos is
        // set on every send from this class.
        if (endPos >= 0) { video.setWatch_pos(endPos); }
        params.put(videoKey, gson.toJson(video));

        VideoReportBean.ExtBean ext = new VideoReportBean.ExtBean();
        // ver1 is always "3" and is the only field set on the ext bean.
        ext.setVer1("3");
        params.put("ext", gson.toJson(ext));
    }

    // Returns true when any parameter is invalid.
    private static boolean validateParams(String from, String workId, int epId, int seqId, String fileId, long endPos, long videoDuration) {
        // Example: a watch position of 0 fails (0 <= 0) and returns true, while epId 0 and seqId 0
        // pass because only negative ids are rejected.
        if (TextUtils.isEmpty(workId) || epId < 0 || seqId < 0
                || TextUtils.isEmpty(fileId) || endPos <= 0
                || videoDuration <= 0) {
            LogUtils.e(logTag, from + " invalid params");
            return true;
        }
        return false;
    }

    /**
     * Posts the map through HttpModel.reportVideoActionV2. The from label only tags the log lines;
     * success and error are logged, and nothing is retried or returned to the caller.
     */
    private static void sendVideoAction(String from, Map<String, Object> params) {
        HttpModel.reportVideoActionV2(params, new JsonDataObserver() {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NotNull Throwable t) {
                super.onError(t);
            }

            // Defers to the base observer for the boolean result, so whatever JsonDataObserver
            // decides about the response is kept.
            @Override
            public boolean onSuccess(@NotNull JsonObject response) {
                return super.onSuccess(response);
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject response) {
                super.onSuccessWithResult(response);
                LogUtils.d(logTag, "reportVideoActionV2 success callFrom: " + from);
            }

            // The error code and message are logged along with the calling method's name; the
            // other overrides only call through to the base class.
            @Override
            public void onError(int errorCode, @NotNull String errorMsg) {
                super.onError(errorCode, errorMsg);
                LogUtils.e(logTag, "reportVideoActionV2 code:" + errorCode + ",msg:" + errorMsg + " callFrom: " + from);
            }
        });
    }

    /**
     * Text content type used in every reportEvent map: single_video when true, series_video when
     * false, never null.
     */
    @NotNull
    public static String getContentType(boolean isSingleVideo) {
        return isSingleVideo ? singleVideoType : seriesVideoType;
    }

    /**
     * Numeric content type for the HTTP paths. Example: a series video gives "4", and a single
     * video gives "3" when EduABTestUtil.isSeriesExp() is true, otherwise "1".
     */
    public static String getContentTypeForDuration(boolean isSingleVideo) {
        return isSingleVideo ? (EduABTestUtil.isSeriesExp() ? "3" : "1") : "4";
    }

    /**
     * Maps a channel number to its reported name; values 6 and 8 both give "phone". Any value
     * outside 1 to 9 returns the initial empty string.
     */
    private static String getConnectChannelName(int connectChannel) {
        String str = "";
        switch (connectChannel) {
            case 1:
                str = "wecomchat";
                break;
            case 2:
                str = "qqcontact";
                break;
            case 3:
                str = "qqgroup";
                break;
            case 4:
                str = "wecom";
                break;
            case 5:
                str = "person_wxcontact";
                break;
            case 6:
                str = "phone";
                break;
            case 7:
                str = "agency_wxcontact";
                break;
            case 8:
                str = "phone";
                break;
            case 9:
                str = "qidian";
                break;
        }
        return str;
    }
}
