/*
 * Builds and sends analytics events for the short-video screens, and times how long each video
 * takes to show its first frame. Each public report method fills a string map of custom fields
 * (content id, content type, the generic ver1 to ver3 slots and others) and passes it to
 * reportEvent with an event code, a page and a module. reportEvent loads the context's shared
 * ReportExtraInfo, adds the impression id and A/B test ids, sends it through
 * Report.autoReportData, then clears the custom data and module. Separately, startPlay records an
 * uptime per file id in a static map, reportFirstFrame reads it to compute first-frame cost for
 * PlayerMonitor, and stopPlay drops it. setShortVideoPageEnterTime stores the static timestamp
 * that getSessionPath joins to the account id for exposure and play events.
 */
package com.tencent.edu.module.shortvideo.report;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.data.ABTestInfo;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.framework.data.TestId;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.report.PlayerMonitor;
import com.tencent.edu.module.shortvideo.ShortVideoActivity;
import com.tencent.edu.module.shortvideo.ShortVideoRequester;
import com.tencent.edu.module.shortvideo.bean.VideoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the page enter time and the per-file play start times are shared
 * process-wide by every caller; the HashMap is not synchronized.
 */
public class ShortVideoReport {
    private static final String MODULE_SHARE = "share";
    private static final String MODULE_LINK = "link";
    private static final String MODULE_SVIDEO = "svideo";
    private static final String MODULE_SEARCHBAR = "searchbar";
    private static final String MODULE_SMALL_BUTTON = "small_button";
    private static final String MODULE_HASHTAG = "hashtag";
    private static final String MODULE_AUTHOR_SUPPORT = "authorsupport";
    private static final String MODULE_CONTENT_ACTIVITY = "contentactivity";
    private static final String KEY_COURSE_ID = "courseid";
    private static final String KEY_COURSE_PACKAGE_ID = "coursepackageid";
    private static final String KEY_CONTENT_ID = "contentid";
    private static final String KEY_CONTENT_TYPE = "contenttype";
    private static final String KEY_SESSION_PATH = "sessionpath";

    /**
     * Generic slots whose meaning depends on the event: ver1 holds the purchase button choice, a
     * keyword group sequence or a link url; ver2 a pay id, a link type or a duration interval;
     * ver3 the fixed "v" for links or a creator id.
     */
    private static final String KEY_VER1 = "ver1";
    private static final String KEY_VER2 = "ver2";
    private static final String KEY_VER3 = "ver3";
    private static final String KEY_VER4 = "ver4";

    private static final String KEY_PUSH_ID = "pushid";
    private static final String KEY_TRACE_ID = "traceid";

    private static final String CONTENT_TYPE_SHORT_VIDEO = "short_video";
    private static final String AB_TEST_VIDEO_CONTENT = "video_content";

    /**
     * Stays 0 until setShortVideoPageEnterTime is called, so getSessionPath then yields
     * "<account>_0".
     */
    private static long pageEnterTime;
    private static final String TAG = "ShortVideoReport";

    /**
     * VALUE_ONE and VALUE_TWO are written into ver1 by reportCourseClick to tell the primary
     * button ("1") from the other button ("2").
     */
    public static final String VALUE_ZERO = "0";
    public static final String VALUE_ONE = "1";
    public static final String VALUE_TWO = "2";
    private static final String KEY_PLATFORM = "platform";
    private static final String PLATFORM_VALUE = "3";
    // 上报的event_code到相应的事件
    private static final String EVENT_PAGEVIEW = "pageview";
    private static final String EVENT_DOUBLE_CLICK = "double_click";
    private static final String EVENT_CLICK = "click";
    private static final String EVENT_EXPOSURE = "exposure";
    private static final String EVENT_DURATION = "duration";
    private static final String EVENT_PLAY = "play";
    private static final String EVENT_STOP = "stop";
    private static final String EVENT_SLIDE = "slide";
    private static final String PAGE_SVEDIO = "svedio";
    // 所有的event的module字段，根据需要，都上报一些相应的模块
    private static final String MODULE_COURSE = "course";
    private static final String MODULE_COURSE_GROUP = "coursegroup";
    private static final String MODULE_COLLECT = "collect";
    private static final String MODULE_COLLECT_CANCEL = "collect_cancel";
    private static final String MODULE_LIKE = "like";
    private static final String MODULE_SUBSCRIBE_BTN = "subscribe_btn";
    private static final String MODULE_EDITOR_NAME = "editor_name";
    private static final String MODULE_LIKE_CANCEL = "like_cancel";
    private static final String MODULE_ENLARGE = "enlarge";
    public static final String MODULE_CLASS = "class";
    public static final String MODULE_CLASS_BAR = "class_bar";

    /**
     * Ids handed to ABTestInfo.attachToModule on every report; the static block gives it the
     * single video_content entry.
     */
    private static List<String> attachedTestIds = new ArrayList<>();
    static {
        attachedTestIds.add(AB_TEST_VIDEO_CONTENT);
    }
    /**
     * <b>key</b> 为视频的FileID。</br>
     * <b>value</b> 为视频开始播放的时间
     */
    private static Map<String, Long> videoPlayTimeMap = new HashMap<>();

    /**
     * True only between startPlay and stopPlay or clearVideoPlayTimeMap for that id, which keeps
     * the later map lookup from unboxing a missing value.
     */
    private static boolean hasStartedPlay (String fileId) {
        return videoPlayTimeMap != null && videoPlayTimeMap.containsKey(fileId);
    }

    /**
     * Runs inside every reportEvent: reuses the info's ABTestInfo or creates one, attaches the
     * video_content id, stores the requester's latest test id under that key with an empty second
     * field, then writes the object back and flattens the attached ids into the info's test id
     * string. Null info is ignored.
     */
    public static void buildTestIdsReport (ReportExtraInfo info) {
        if (info == null) {
            return;
        }
        ABTestInfo abTestInfo = info.getABTestInfo();
        if (abTestInfo == null) {
            abTestInfo = new ABTestInfo();
        }
        abTestInfo.attachToModule(attachedTestIds);
        abTestInfo.addTestId(AB_TEST_VIDEO_CONTENT, new TestId(ShortVideoRequester.getLastTestId(), ""));
        info.setABTestInfo(abTestInfo);
        info.setTestId(TestId.toString(abTestInfo.getAttachTestId()));
    }

    /**
     * After this, reportFirstFrame reports a cost of 0 for any file id whose start time was
     * dropped.
     */
    public static void clearVideoPlayTimeMap () {
        videoPlayTimeMap.clear();
    }

    /**
     * Example: account id "123" with pageEnterTime 1000 gives "123_1000".
     */
    public static String getSessionPath () {
        return KernelUtil.getAssetAccountId() + "_" + pageEnterTime;
    }

    /**
     * Sent as a click on module "class" when the purchase button was used, otherwise "class_bar".
     * ver1 is set only with the button: "1" if primary, "2" if not. ver2 carries the pay id only
     * when it is nonzero. videoData and its marketing info must be non-null; ids are turned into
     * strings by concatenation, so cid 10 becomes "10".
     */
    public static void reportCourseClick (Context context, VideoBean videoData, boolean withPurchaseButton, boolean isPrimary) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, videoData.getFileId());
        params.put(KEY_CONTENT_TYPE, CONTENT_TYPE_SHORT_VIDEO);
        params.put(KEY_COURSE_ID, videoData.getMarketingInfo().getCid() + "");
        params.put(KEY_COURSE_PACKAGE_ID, videoData.getMarketingInfo().getCpid() + "");
        if (withPurchaseButton) {
            params.put(KEY_VER1, isPrimary ? VALUE_ONE : VALUE_TWO);
        }
        if (videoData.getMarketingInfo().getPayId() != 0) {
            params.put(KEY_VER2, videoData.getMarketingInfo().getPayId() + "");
        }
        reportEvent(context, EVENT_CLICK, PAGE_SVEDIO, withPurchaseButton ? MODULE_CLASS : MODULE_CLASS_BAR, params);
    }

    /**
     * Same fields and module choice as reportCourseClick, minus the ver1 button flag, sent as an
     * exposure.
     */
    public static void reportCourseExposure (Context context, VideoBean videoData, boolean withPurchaseButton) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, videoData.getFileId());
        params.put(KEY_CONTENT_TYPE, CONTENT_TYPE_SHORT_VIDEO);
        params.put(KEY_COURSE_ID, videoData.getMarketingInfo().getCid() + "");
        params.put(KEY_COURSE_PACKAGE_ID, videoData.getMarketingInfo().getCpid() + "");
        if (videoData.getMarketingInfo().getPayId() != 0) {
            params.put(KEY_VER2, videoData.getMarketingInfo().getPayId() + "");
        }
        reportEvent(context, EVENT_EXPOSURE, PAGE_SVEDIO, withPurchaseButton ? MODULE_CLASS : MODULE_CLASS_BAR, params);
    }

    /**
     * Returns without reporting when the context has no ReportExtraInfo. The caller's params map
     * is written to directly, so an impression id added here is visible to the caller afterwards.
     */
    public static void reportEvent (Context context, String eventName, String page, String module, Map<String, String> params) {
        ReportExtraInfo info = AutoReportMgr.getReportExtraInfo(context);
        if (info == null) {
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        // Only a ShortVideoActivity context contributes an impression id, and an empty one is
        // skipped.
        if (context instanceof ShortVideoActivity) {
            ShortVideoActivity activity = (ShortVideoActivity) context;
            String impressionId = activity.getUrlImpressionId();
            if (!TextUtils.isEmpty(impressionId)) {
                params.put("impressionid", impressionId);
            }
        }
        info.setEventCode(eventName);
        info.setPage(page);
        info.setModule(module);
        info.setCustomDatas(params);
        // Test ids are rebuilt after the custom data is set, just before sending, so each report
        // carries the requester's current test id.
        buildTestIdsReport(info);
        Report.autoReportData(info);
        // The info object is shared per context, so custom data and module are reset after sending
        // to keep them from leaking into the next report; event code and page are left as set.
        info.setCustomDatas(new HashMap<>());
        info.setModule("");
    }

    /**
     * Cost is the uptime now minus the uptime stored by startPlay for this file id: started at
     * 5000 ms and first frame at 5350 ms gives 350. With no stored start the cost is 0. The entry
     * is left in the map, so a second call for the same id measures from the same start. A fresh
     * random uuid is added on each call.
     */
    public static void reportFirstFrame (MediaInfo info, String fileId) {
        String uuid = UUID.randomUUID().toString();
        long curPlayTime = SystemClock.uptimeMillis();
        JSONObject userParams = new JSONObject();
        try {
            userParams.put("uuid", uuid);
            userParams.put("fileId", fileId);
            long firstFrameTotalCost = 0;
            if (hasStartedPlay(fileId)){
                firstFrameTotalCost = curPlayTime  - videoPlayTimeMap.get(fileId);
            }
            userParams.put("firstFrameTotalCost", firstFrameTotalCost);
            LogUtils.i(TAG, "reportFirstFrame : fileId = %s, firstFrameTotalCost = %d", fileId, firstFrameTotalCost);
        } catch (JSONException e) {
            LogUtils.i(TAG, "mergeTimeCostItems json Error");
        }
        PlayerMonitor.playShortVideoFirstFrame (info, userParams.toString());
    }

    /**
     * Float view click and exposure both use module "contentactivity" and send no custom fields.
     */
    public static void reportFloatViewClick (Context context) {
        reportEvent(context, EVENT_CLICK, PAGE_SVEDIO, MODULE_CONTENT_ACTIVITY, new HashMap<>());
    }

    public static void reportFloatViewExposure (Context context) {
        reportEvent(context, EVENT_EXPOSURE, PAGE_SVEDIO, MODULE_CONTENT_ACTIVITY, new HashMap<>());
    }

    /**
     * Full-screen click and exposure share module "enlarge" and differ only in event code.
     */
    public static void reportFullScreenClick (Context context, String fileId) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, fileId);
        params.put(KEY_CONTENT_TYPE, CONTENT_TYPE_SHORT_VIDEO);
        reportEvent(context, EVENT_CLICK, PAGE_SVEDIO, MODULE_ENLARGE, params);
    }

    public static void reportFullScreenExposure (Context context, String fileId) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, fileId);
        params.put(KEY_CONTENT_TYPE, CONTENT_TYPE_SHORT_VIDEO);
        reportEvent(context, EVENT_EXPOSURE, PAGE_SVEDIO, MODULE_ENLARGE, params);
    }

    /**
     * 用户点击视频中的keyword
     */
    public static void reportKeywordViewClick (Context context, String fileId, String groupSequence) {
        // The group sequence goes into ver1 under module "hashtag"; the exposure variant below
        // sends the same fields.
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, fileId);
        params.put(KEY_CONTENT_TYPE, CONTENT_TYPE_SHORT_VIDEO);
        params.put(KEY_VER1, groupSequence);
        reportEvent(context, EVENT_CLICK, PAGE_SVEDIO, MODULE_HASHTAG, params);
    }
    /**
     * 视频中的keyword曝光
     */
    public static void reportKeywordViewExposure (Context context, String fileId, String groupSequence) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, fileId);
        params.put(KEY_CONTENT_TYPE, CONTENT_TYPE_SHORT_VIDEO);
        params.put(KEY_VER1, groupSequence);
        reportEvent(context, EVENT_EXPOSURE, PAGE_SVEDIO, MODULE_HASHTAG, params);
    }

    /**
     * ver1 gets the url only when it is non-empty, ver2 always gets the link type (null included),
     * and ver3 is the constant "v". The exposure variant sends identical fields.
     */
    public static void reportLinkClick (Context context, String fileId, String url, String linkType) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, fileId);
        params.put(KEY_CONTENT_TYPE, CONTENT_TYPE_SHORT_VIDEO);
        if (!TextUtils.isEmpty(url)) {
            params.put(KEY_VER1, url);
        }
        params.put(KEY_VER2, linkType);
        params.put(KEY_VER3, "v");
        reportEvent(context, EVENT_CLICK, PAGE_SVEDIO, MODULE_LINK, params);
    }


    public static void reportLinkExposure (Context context, String fileId, String url, String linkType) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, fileId);
        params.put(KEY_CONTENT_TYPE, CONTENT_TYPE_SHORT_VIDEO);
        if (!TextUtils.isEmpty(url)) {
            params.put(KEY_VER1, url);
        }
        params.put(KEY_VER2, linkType);
        params.put(KEY_VER3, "v");
        reportEvent(context, EVENT_EXPOSURE, PAGE_SVEDIO, MODULE_LINK, params);
    }

    /**
     * Uses the literal event code "pageview_dur" with module "small_button"; both timestamps are
     * sent as decimal strings.
     */
    public static void reportPageDurationEvent (Context context, long forTimestamp, long leaveTimestamp) {
        Map<String, String> params = new HashMap<>();
        params.put("fordurationtimestamp", String.valueOf(forTimestamp));
        params.put("leavetimestamp", String.valueOf(leaveTimestamp));
        reportEvent(context, "pageview_dur", PAGE_SVEDIO, MODULE_SMALL_BUTTON, params);
    }

    /**
     * Each optional argument is added only when non-empty. The session path is sent under
     * "sourcefrom" and the trace id under "sourcetype", not under the sessionpath and traceid keys
     * used by the play and exposure events. The module is empty.
     */
    public static void reportPageView (Context context, String fileId, String pushId, String sessionPath, String traceId, String srcShareInvitePage,
                                       String srcShareInviteModule, String srcAbTestId) {
        // 如果视频ID为空不上报
        if (TextUtils.isEmpty(fileId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, fileId);
        if (!TextUtils.isEmpty(pushId)) {
            params.put(KEY_PUSH_ID, pushId);
        }
        if (!TextUtils.isEmpty(sessionPath)) {
            params.put("sourcefrom", sessionPath);
        }
        if (!TextUtils.isEmpty(traceId)) {
            params.put("sourcetype", traceId);
        }
        if (!TextUtils.isEmpty(srcShareInvitePage)) {
            params.put("url_page", srcShareInvitePage);
        }
        if (!TextUtils.isEmpty(srcShareInviteModule)) {
            params.put("url_module", srcShareInviteModule);
        }
        if (!TextUtils.isEmpty(srcAbTestId)) {
            params.put("url_testid", srcAbTestId);
        }
        reportEvent(context, EVENT_PAGEVIEW, PAGE_SVEDIO, "", params);
    }

    /**
     * Shares module "small_button" with reportPageDurationEvent but is told apart by its click
     * event code.
     */
    public static void reportPipClick (Context context, String fileId) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, fileId);
        params.put(KEY_CONTENT_TYPE, CONTENT_TYPE_SHORT_VIDEO);
        reportEvent(context, EVENT_CLICK, PAGE_SVEDIO, MODULE_SMALL_BUTTON, params);
    }

    /**
     * platform is always the constant "3" here and in reportVideoSearch.
     */
    public static void reportSearchExposure (Context context) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_PLATFORM, PLATFORM_VALUE);
        reportEvent(context, EVENT_EXPOSURE, PAGE_SVEDIO, MODULE_SEARCHBAR, params);
    }

    /**
     * The caller's module name is sent in the page position while the module is fixed to "svideo";
     * no content type is added.
     */
    public static void reportShortVideoClick (Context context, String currentModule, String fileId, String groupSequence) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, fileId);
        params.put(KEY_VER1, groupSequence);
        reportEvent(context, EVENT_CLICK, currentModule, MODULE_SVIDEO, params);
    }

    public static void reportShortVideoClickInCourse (Context context, String fileId, String groupSequence) {
        reportShortVideoClick(context, MODULE_COURSE, fileId, groupSequence);
    }

    public static void reportShortVideoClickInCoursePkg (Context context, String fileId, String groupSequence) {
        reportShortVideoClick(context, MODULE_COURSE_GROUP, fileId, groupSequence);
    }

    /**
     * Only "course" and "coursegroup" produce a report; any other page name does nothing, and a
     * null page name throws NullPointerException.
     */
    public static void reportShortVideoClickInPage (Context context, String pageName, String fileId, String groupSequence) {
        if (pageName.equals(MODULE_COURSE)) {
            reportShortVideoClickInCourse(context, fileId, groupSequence);
        } else if (pageName.equals(MODULE_COURSE_GROUP)) {
            reportShortVideoClickInCoursePkg(context, fileId, groupSequence);
        }
    }

    /**
     * The interval goes into ver2 as a decimal string, for example 15 becomes "15", with
     * currentModule again used as the page.
     */
    public static void reportShortVideoDuration (Context context, String currentModule, int interval, String fileId) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, fileId);
        params.put(KEY_VER2, String.valueOf(interval));
        reportEvent(context, EVENT_DURATION, currentModule, MODULE_SVIDEO, params);
    }

    public static void reportShortVideoDurationInCourse (Context context, int interval, String fileId) {
        reportShortVideoDuration(context, MODULE_COURSE, interval, fileId);
    }

    public static void reportShortVideoDurationInCoursePkg (Context context, int interval, String fileId) {
        reportShortVideoDuration(context, MODULE_COURSE_GROUP, interval, fileId);
    }

    /**
     * Course and course package exposures send only the content id, with the course kind as page
     * and module "svideo".
     */
    public static void reportShortVideoExposureInCourse (Context context, String fileId) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, fileId);
        reportEvent(context, EVENT_EXPOSURE, MODULE_COURSE, MODULE_SVIDEO, params);
    }

    public static void reportShortVideoExposureInCoursePkg (Context context, String fileId) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, fileId);
        reportEvent(context, EVENT_EXPOSURE, MODULE_COURSE_GROUP, MODULE_SVIDEO, params);
    }

    /**
     * Slide events, like pause and play, are sent with an empty module.
     */
    public static void reportSlide (Context context, String fileId) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, fileId);
        params.put(KEY_CONTENT_TYPE, CONTENT_TYPE_SHORT_VIDEO);
        reportEvent(context, EVENT_SLIDE, PAGE_SVEDIO, "", params);
    }

    /**
     * Author support click and exposure use module "authorsupport" with no custom fields.
     */
    public static void reportSupportViewClick (Context context) {
        reportEvent(context, EVENT_CLICK, PAGE_SVEDIO, MODULE_AUTHOR_SUPPORT, new HashMap<>());
    }

    public static void reportSupportViewExposure (Context context) {
        reportEvent(context, EVENT_EXPOSURE, PAGE_SVEDIO, MODULE_AUTHOR_SUPPORT, new HashMap<>());
    }

    /**
     * Removing a collect uses module "collect_cancel"; removing a like is reported separately by
     * reportVideoCancelFavorite with "like_cancel".
     */
    public static void reportVideoCancelCollect (Context context, String fileId) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, fileId);
        params.put(KEY_CONTENT_TYPE, CONTENT_TYPE_SHORT_VIDEO);
        reportEvent(context, EVENT_CLICK, PAGE_SVEDIO, MODULE_COLLECT_CANCEL, params);
    }

    public static void reportVideoCancelFavorite (Context context, String fileId) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, fileId);
        params.put(KEY_CONTENT_TYPE, CONTENT_TYPE_SHORT_VIDEO);
        reportEvent(context, EVENT_CLICK, PAGE_SVEDIO, MODULE_LIKE_CANCEL, params);
    }

    public static void reportVideoClickShare (Context context, String fileId) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, fileId);
        params.put(KEY_CONTENT_TYPE, CONTENT_TYPE_SHORT_VIDEO);
        reportEvent(context, EVENT_CLICK, PAGE_SVEDIO, MODULE_SHARE, params);
    }

    public static void reportVideoCollect (Context context, String fileId) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, fileId);
        params.put(KEY_CONTENT_TYPE, CONTENT_TYPE_SHORT_VIDEO);
        reportEvent(context, EVENT_CLICK, PAGE_SVEDIO, MODULE_COLLECT, params);
    }

    /**
     * The event code comes from the caller. The contentId argument is stored under the contenttype
     * key, and the creator id goes into ver3.
     */
    public static void reportVideoCreatorFollow (Context context, String eventName, String fileId, String contentId, long creatorId) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, fileId);
        params.put(KEY_CONTENT_TYPE, contentId);
        params.put(KEY_VER3, String.valueOf(creatorId));
        reportEvent(context, eventName, PAGE_SVEDIO, MODULE_SUBSCRIBE_BTN, params);
    }

    /**
     * Creator name clicks send no content type, only content id and the creator id in ver3.
     */
    public static void reportVideoCreatorName (Context context, String fileId, long creatorId) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, fileId);
        params.put(KEY_VER3, String.valueOf(creatorId));
        reportEvent(context, EVENT_CLICK, PAGE_SVEDIO, MODULE_EDITOR_NAME, params);
    }

    /**
     * A double tap uses event "double_click" with module "like", so it is distinct from the plain
     * like click in reportVideoFavorite.
     */
    public static void reportVideoDoubleTapFavorite (Context context, String fileId) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, fileId);
        params.put(KEY_CONTENT_TYPE, CONTENT_TYPE_SHORT_VIDEO);
        reportEvent(context, EVENT_DOUBLE_CLICK, PAGE_SVEDIO, MODULE_LIKE, params);
    }

    /**
     * Adds the session path from getSessionPath and the trace id; a null trace id is still placed
     * in the map.
     */
    public static void reportVideoExposure (Context context, String fileId, String traceId) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, fileId);
        params.put(KEY_CONTENT_TYPE, CONTENT_TYPE_SHORT_VIDEO);
        params.put(KEY_SESSION_PATH, getSessionPath());
        params.put(KEY_TRACE_ID, traceId);
        reportEvent(context, EVENT_EXPOSURE, PAGE_SVEDIO, MODULE_SVIDEO, params);
    }

    public static void reportVideoFavorite (Context context, String fileId) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, fileId);
        params.put(KEY_CONTENT_TYPE, CONTENT_TYPE_SHORT_VIDEO);
        reportEvent(context, EVENT_CLICK, PAGE_SVEDIO, MODULE_LIKE, params);
    }

    /**
     * 用于上报视频暂停事件
     */
    public static void reportVideoPause (Context context, String fileId) {
        // A pause is sent with the "stop" event code and an empty module.
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, fileId);
        params.put(KEY_CONTENT_TYPE, CONTENT_TYPE_SHORT_VIDEO);
        reportEvent(context, EVENT_STOP, PAGE_SVEDIO, "", params);
    }

    /**
     * 用于上报视频播放的事件
     */
    public static void reportVideoPlay (Context context, String fileId, String traceId) {
        // Carries the same session path and trace id fields as reportVideoExposure, but with the
        // "play" event and an empty module.
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, fileId);
        params.put(KEY_CONTENT_TYPE, CONTENT_TYPE_SHORT_VIDEO);
        params.put(KEY_SESSION_PATH, getSessionPath());
        params.put(KEY_TRACE_ID, traceId);
        reportEvent(context, EVENT_PLAY, PAGE_SVEDIO, "", params);
    }

    /**
     * A search bar click carries content id, content type and the fixed platform "3".
     */
    public static void reportVideoSearch (Context context, String fileId) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CONTENT_ID, fileId);
        params.put(KEY_CONTENT_TYPE, CONTENT_TYPE_SHORT_VIDEO);
        params.put(KEY_PLATFORM, PLATFORM_VALUE);
        reportEvent(context, EVENT_CLICK, PAGE_SVEDIO, MODULE_SEARCHBAR, params);
    }

    /**
     * Must be called before any exposure or play report for getSessionPath to hold the page entry
     * time rather than 0.
     */
    public static void setShortVideoPageEnterTime (long time) {
        pageEnterTime = time;
    }

    /**
     * Calling again for the same id overwrites the earlier start. uptimeMillis does not advance
     * during deep sleep, so costs leave that time out.
     */
    public static void startPlay (String fileId) {
        LogUtils.i(TAG, "startPlay : fileId = %s", fileId);
        videoPlayTimeMap.put(fileId, SystemClock.uptimeMillis());
    }

    /**
     * After removal, reportFirstFrame for this id reports a cost of 0 until startPlay is called
     * again.
     */
    public static void stopPlay (String fileId) {
        LogUtils.i(TAG, "stopPlay : fileId = %s", fileId);
        videoPlayTimeMap.remove(fileId);
    }
}
