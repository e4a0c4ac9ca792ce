/*
 * Reports how long a piece of media has played by posting duration events through HttpModel. The
 * three-argument reportVideoDuration turns each start, pause, seek, heartbeat or end call into a
 * seconds count by timing the gap since the previous call for the same content id. It then hands
 * that count to the four-argument overload, which drops zero or unwanted events, builds a
 * VodReportBean with source, video and ext parts, and posts them as a parameter map. All timing
 * and seek state lives in static fields shared by every caller, so a start call must come first
 * before later calls can yield a duration. A successful reply can lengthen the interval returned
 * by getIntervalTime.
 */
package com.tencent.edu.module.vodplayer.report;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.http.util.GsonUtil;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.floatmedia.CourseDetailShortVideoManager;
import com.tencent.edu.module.floatmedia.FloatShortVideoManager;
import com.tencent.edu.module.shortvideo.report.ShortVideoReport;
import com.tencent.edu.module.vodplayer.bean.VodReportBean;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class VodDurationReport {
    public static final int TYPE_START = 0;
    public static final int TYPE_PAUSE = 1;
    public static final int TYPE_SEEK = 2;
    public static final int TYPE_HEARTBEAT = 3;
    /**
     * The alternate start is timed like a start and the end like a pause, but both are sent as
     * heartbeats by the four-argument reportVideoDuration.
     */
    public static final int TYPE_START_ALT = 31; // 上报前转换为 TYPE_HEARTBEAT
    public static final int TYPE_END = 32; // 上报前转换为 TYPE_HEARTBEAT

    //已登录，非游客
    private static final int UID_TYPE_LOGIN_OTHER = 1;
    //游客
    private static final int UID_TYPE_GUEST_ALT = 2;
    //其他
    private static final int UID_TYPE_DEFAULT = 4;
    private static final int UID_TYPE_PARTNER = 5;
    private static final int UID_TYPE_PARTNER_ALT = 6;

    private static final String LOG_TAG = "edu_VodDurationReport";
    /**
     * Floor for the interval the server sends back: a reply value must exceed this many seconds to
     * replace the current interval.
     */
    private static final long MIN_INTERVAL_SECONDS = 5;
    // 上报间隔，单位毫秒
    private static long reportIntervalMillis = MIN_INTERVAL_SECONDS * 1000;

    // 上次上报时间,单位秒
    private static long lastReportTime;
    private static String lastContentId;
    /**
     * Last positive playback position in milliseconds, used when a report passes -1 as the
     * position.
     */
    private static long lastVideoTimeMillis;

    /**
     * Set by the player and sent as ver2 and ver3 only on seek reports; each keeps its last value
     * until it is set again.
     */
    private static int seekStartTime;
    private static int seekEndTime;

    /**
     * 缓存视频位置
     * @param videoTimeMillis 视频位置
     */
    private static void cacheVideoTime(long videoTimeMillis) {
        // Zero and negative positions are ignored, so an unknown position never overwrites the
        // cached one.
        if (videoTimeMillis > 0) {
            VodDurationReport.lastVideoTimeMillis = videoTimeMillis;
        }
    }

    public static long getIntervalTime() {
        return reportIntervalMillis;
    }

    /**
     * Maps the login type to a uid type: 0 gives 2 and 2 gives 1. With a non-empty account id,
     * 1008 gives 5 and 1012 gives 6. Anything else, including 1001, gives 4.
     */
    public static int getUidType() {
        int loginType = KernelUtil.getAssetLoginType();
        if (loginType == 0) {
            return UID_TYPE_GUEST_ALT;
        }
        if (loginType == 2) {
            return UID_TYPE_LOGIN_OTHER;
        }
        if (loginType != 1001 && !TextUtils.isEmpty(KernelUtil.getAssetAccountId())) {
            if (loginType == 1008) {
                return UID_TYPE_PARTNER;
            }
            if (loginType == 1012) {
                return UID_TYPE_PARTNER_ALT;
            }
        }
        return UID_TYPE_DEFAULT;
    }

    /**
     * 上报播放时长,由于会频繁调用,进行部分处理
     * @param mediaInfoPacket 媒体信息
     * @param videoTimeMillis 播放位置
     * @param type 类型
     */
    public static void reportVideoDuration(MediaInfoPacket mediaInfoPacket, long videoTimeMillis, int type) {
        String videoId = mediaInfoPacket.contentId;
        long nDuration = 0;
        long currentTime = 0;
        // A start resets the clock and binds it to this content id; the start call itself always
        // carries a duration of 0.
        if (type == TYPE_START || type == TYPE_START_ALT) {
            currentTime = System.currentTimeMillis() / 1000;
            lastReportTime = currentTime;
            lastContentId = videoId;
            cacheVideoTime(videoTimeMillis);
        } else {
            // Only a call for the same content after a start is timed, so a different id or a
            // cleared clock leaves the duration at 0 and the report is dropped later. Example:
            // start at 1000 s and heartbeat at 1030 s gives 30 and moves the clock to 1030; a
            // pause at 1045 s then gives 15.
            if (lastContentId != null && lastContentId.equals(videoId) && lastReportTime > 0) {
                currentTime = System.currentTimeMillis() / 1000;
                nDuration = (currentTime - lastReportTime);
                // Pause and end stop the clock, so further non-start calls yield 0 until the next
                // start.
                if (type == TYPE_PAUSE || type == TYPE_END) {
                    lastReportTime = 0;
                } else {
                    lastReportTime = currentTime;
                }
            }
        }
        reportVideoDuration(mediaInfoPacket, videoTimeMillis, nDuration, type);
    }

    public static void setSeekEndTime(int endTime) {
        VodDurationReport.seekEndTime = endTime;
    }

    public static void setSeekStartTime(int startTime) {
        VodDurationReport.seekStartTime = startTime;
    }

    /**
     * 上报播放时长
     * @param mediaInfoPacket  媒体信息
     * @param videoTimeMillis  播放位置
     * @param nDuration        播放时长(离上次上报)
     * @param type             类型
     */
    public static void reportVideoDuration(MediaInfoPacket mediaInfoPacket, long videoTimeMillis, long nDuration, int type) {
        LogUtils.i(LOG_TAG, "report:videoId=%s, videoTimeMillis=%d, type=%d, duration=%d", mediaInfoPacket.contentId, videoTimeMillis, type, nDuration);
        // The conversion comes first so that the zero-duration heartbeat check below also covers
        // these two types.
        if (type == TYPE_START_ALT || type == TYPE_END) {
            type = TYPE_HEARTBEAT;
        }
        if (type == TYPE_HEARTBEAT && nDuration == 0) {
            return;
        }

        // A pause reported at position 0 that carries elapsed time is skipped.
        if (type == TYPE_PAUSE && videoTimeMillis == 0 && nDuration > 0) {
            LogUtils.i(LOG_TAG, "type == 1 && videoTimeMillis == 0 && nDuration > 0");
            return;
        }

        // Every zero duration stops here, so a start coming through the three-argument overload is
        // never sent; a start only goes out when a caller passes a nonzero duration to this
        // overload directly.
        if (nDuration == 0) {
            LogUtils.i(LOG_TAG, "videoDuration <= 0 or duration = 0");
            return;
        }

        // Any exception while building or sending, such as a non-numeric account id or a null
        // content type, is printed and the report is dropped.
        try {
            VodReportBean vodReportBean = new VodReportBean();

            if (!TextUtils.isEmpty(KernelUtil.getAssetAccountId())) {
                vodReportBean.setUid(Long.parseLong(KernelUtil.getAssetAccountId()));
            } else {
                vodReportBean.setUid(0);
            }
            vodReportBean.setUid_type(getUidType());
            vodReportBean.setAction("duration");

            VodReportBean.SourceBean sourceBean = new VodReportBean.SourceBean();
            sourceBean.setPlatform("1");
            sourceBean.setApp_version(String.valueOf(465));
            String nets = NetworkUtil.getNet();
            sourceBean.setNet(nets);
            String os_version = DevicePrivacyInfo.getInstance().getVersionRelease();
            sourceBean.setOs_version(os_version);
            sourceBean.setPage(mediaInfoPacket.page);
            sourceBean.setModule(mediaInfoPacket.module);
            vodReportBean.setSource(sourceBean);

            VodReportBean.VideoBean videoBean = new VodReportBean.VideoBean();
            videoBean.setContent_id(mediaInfoPacket.contentId);
            videoBean.setContent_type(mediaInfoPacket.contentType);
            videoBean.setDuration(nDuration);
            // -1 marks an unknown position, so the cached one is used instead; milliseconds become
            // whole seconds, e.g. 65400 ms gives 65.
            long videoDuration = (videoTimeMillis == -1 ? lastVideoTimeMillis : videoTimeMillis) / 1000;
            videoBean.setVideo_duration(videoDuration);
            vodReportBean.setVideo(videoBean);

            VodReportBean.ExtBean extBean = new VodReportBean.ExtBean();
            // Content types "1" and "2" pass through unchanged as ver1; any other value becomes
            // "3".
            if (mediaInfoPacket.contentType.equals(String.valueOf(1))) {
                extBean.setVer1(String.valueOf(1));
            } else if (mediaInfoPacket.contentType.equals(String.valueOf(2))) {
                extBean.setVer1(String.valueOf(2));
            } else {
                extBean.setVer1(String.valueOf(3)); // 其他类型统一为 3
            }
            if (type == TYPE_SEEK) {
                extBean.setVer2(String.valueOf(seekStartTime));
                extBean.setVer3(String.valueOf(seekEndTime));
            }
            // The session path is attached only when neither short video manager reports that it
            // is playing.
            if (!FloatShortVideoManager.getInstance().isPlaying() && !CourseDetailShortVideoManager.getInstance().isPlaying()) {
                extBean.setVer4(ShortVideoReport.getSessionPath());
            }

            vodReportBean.setExt(extBean);

            // The bean is not sent as a whole. Each part is serialized to a JSON string, and the
            // uid type sent is 4 whenever uid is 0, rather than the value stored in the bean.
            Gson gson = new Gson();
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("uid", vodReportBean.getUid());
            if (vodReportBean.getUid() == 0) {
                paramMap.put("uid_type", UID_TYPE_DEFAULT);
            } else {
                paramMap.put("uid_type", getUidType());
            }
            paramMap.put("action", "duration");
            paramMap.put("source", gson.toJson(sourceBean));
            paramMap.put("video", gson.toJson(videoBean));
            paramMap.put("ext", gson.toJson(extBean));

            LogUtils.d(LOG_TAG, paramMap.toString());
            final int reportType = type;
            HttpModel.reportVideoAction(paramMap, new JsonDataObserver() {
                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(@NotNull Throwable throwable) {
                    super.onError(throwable);
                }

                @Override
                public boolean onSuccess(@NotNull JsonObject result) {
                    return super.onSuccess(result);
                }

                @Override
                public void onSuccessWithResult(@NotNull JsonObject result) {
                    super.onSuccessWithResult(result);
                    // Example: an interval of 10 sets the report interval to 10000 ms, while 5 or
                    // less keeps the previous value.
                    int intervalTime = GsonUtil.getInt(result, "interval");
                    LogUtils.d(LOG_TAG, result.toString());
                    LogUtils.i(LOG_TAG, "report success.intervalTime:" + intervalTime);
                    if (intervalTime > MIN_INTERVAL_SECONDS) {
                        reportIntervalMillis = intervalTime * 1000;
                    }
                    // Only start and pause reports trigger the refresh, and it is posted to the UI
                    // handler rather than notified from inside the callback.
                    if (reportType == TYPE_START || reportType == TYPE_PAUSE) {
                        EduFramework.getUiHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // 上报结束后 通知个人中心刷新
                                EventMgr.getInstance().notify("ev_refresh_personal_center", null);
                            }
                        });
                    }
                }

                @Override
                public void onError(int code, @NotNull String msg) {
                    super.onError(code, msg);
                    LogUtils.e(LOG_TAG, "code:" + code + ",msg:" + msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
