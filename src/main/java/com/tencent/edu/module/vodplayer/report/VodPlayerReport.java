/*
 * Reports study progress for a course, term and task by posting JSON to a study-record endpoint
 * with OkHttp. reportStudyRecord times the seconds since the previous call for the same course,
 * term and task, and scales them by the speed set through setCurrentSpeedRatioType. It passes the
 * result to reportStudyRecordWithCgi, which drops some events, builds a body whose head comes from
 * buildHeadJson, and sends it asynchronously. The reply can raise the interval returned by
 * getIntervalTime and, for start and pause, triggers a personal center refresh event. Timing,
 * speed and interval are static fields shared by all callers.
 */
package com.tencent.edu.module.vodplayer.report;

import android.text.TextUtils;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.module.setting.SettingEnvActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VodPlayerReport {

    private static final String LOG_TAG = "edu_VodPlayerReport";
    /**
     * A server latency must exceed 30 seconds to replace the current interval.
     */
    private static final long MIN_INTERVAL_SECONDS = 30;
    // 上次上报的课程、学期、任务组合
    private static String lastStudyKey;
    // 上次上报时间,单位秒
    private static long lastReportTime;
    // 上报间隔，单位毫秒
    private static long reportIntervalMillis = MIN_INTERVAL_SECONDS * 1000;

    public static final int TYPE_START = 0; // 播放开始/开始学习
    public static final int TYPE_PAUSE = 1; // 播放 停止/停止学习
    public static final int TYPE_SEEK = 2; // seek到新的位置
    public static final int TYPE_HEARTBEAT = 3; // 定时上报
    public static final int TYPE_START_ALT = 31; // 播放开始，上报前转换为 TYPE_HEARTBEAT
    public static final int TYPE_END = 32; // 播放结束，上报前转换为 TYPE_HEARTBEAT

    public static final int SOURCE_DEFAULT = 0;
    public static final int SOURCE_PAGE = 1;
    public static final int SOURCE_PAGE_ALT = 2;// 站外页面传数据
    public static final int SOURCE_OFFLINE = 4; // 小程序离线数据上报

    /**
     * Playback speed applied to elapsed time; it stays at 1 until setCurrentSpeedRatioType is
     * called.
     */
    private static float speedRatio = 1f;

    /**
     * A single client is shared by all reports, so its connection pool and dispatcher are reused
     * across calls.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();

    /**
     * 构建http请求Header json串
     * @return 请求头 json
     */
    private static JSONObject buildHeadJson() {

        int platformType = 1; // android：1ios：2
        int version = VersionUtils.getVersionCode();
        int extMask = PBMsgHelper.PbExt.defaultValue;

        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("uint32_platform_type", platformType);
            object.put("uint32_version", version);
            object.put("uint32_ext_mask", extMask);

            JSONObject iapUserJsonObject = new JSONObject();
            iapUserJsonObject.put("string_guest_id", "");
            iapUserJsonObject.put("uint64_user_id", 0);
            iapUserJsonObject.put("string_session_key", "");
            object.put("msg_iap_user", iapUserJsonObject);

            object.put("string_auth_key", "");
            // In debug mode 1, test_user_id is the overridden environment string parsed as a long
            // and env_id is the selected environment; otherwise both are 0. The auth key is empty
            // in every branch.
            if (KernelConfig.DebugConfig.debugMode == 1) {
                object.put("string_auth_key", "");
                if (SettingEnvActivity.envOverridden && !TextUtils.isEmpty(SettingEnvActivity.overrideEnv)) {
                    object.put("test_user_id", Long.parseLong(SettingEnvActivity.overrideEnv));
                } else {
                    object.put("test_user_id", 0);
                }
                object.put("env_id", SettingEnvActivity.selectedEnv);
            } else {
                object.put("string_auth_key", "");
                object.put("test_user_id", 0);
                object.put("env_id", 0);
            }
        } catch (JSONException e) {
            LogUtils.e(LOG_TAG, e.toString());
        }
        LogUtils.i(LOG_TAG, "jsonStr:  " + object.toString());
        return object;
    }

    /**
     * 获取聚合上报的时间间隔
     * @return 时间间隔，毫秒
     */
    public static long getIntervalTime() {
        return reportIntervalMillis;
    }

    /**
     * 聚合上报
     * @param courseId 课程id
     * @param termId 学期id
     * @param lessonId 课时id
     * @param taskId 任务id
     * @param sourceType 来源
     * @param videoId 视频id
     * @param videoTimeMillis 视频播放位置,毫秒
     * @param type 上报类型, TYPE_START 、TYPE_PAUSE 、 TYPE_HEARTBEAT
     */
    public static void reportStudyRecord(String courseId, String termId, int lessonId, String taskId, int sourceType, String videoId,
            long videoTimeMillis, int type) {

        // The key joins the course, term and task ids only, so lessonId and videoId play no part:
        // switching video under the same key keeps the running clock.
        String lesson = courseId + termId + taskId;

        long currentTime = 0;
        long nDuration = 0;
        if (type == TYPE_START || type == TYPE_START_ALT) {
            currentTime = System.currentTimeMillis() / 1000;
            lastReportTime = currentTime;
            lastStudyKey = lesson;
        } else {
            // Timing happens only after a start with the same key; otherwise the duration stays 0.
            if (lastStudyKey != null && lastStudyKey.equals(lesson) && lastReportTime > 0) {
                currentTime = System.currentTimeMillis() / 1000;
                long tmp = (currentTime - lastReportTime);
                // 时长按倍速换算
                nDuration = Float.valueOf((tmp * speedRatio)).longValue();
                // Pause and end clear the clock, so later non-start calls report 0 until the next
                // start.
                if (type == TYPE_PAUSE || type == TYPE_END) {
                    lastReportTime = 0;
                } else {
                    lastReportTime = currentTime;
                }
            }
        }
        reportStudyRecordWithCgi(courseId, termId, lessonId, taskId, sourceType, videoId, videoTimeMillis, nDuration, type);
    }

    /**
     * 上报小视频的学习记录,使用移动版cgi上报
     * @param courseId 课程id
     * @param termId 学期id
     * @param lessonId 课时id
     * @param taskId 任务id
     * @param sourceType 来源
     * @param videoId 视频id
     * @param videoTimeMillis 视频播放位置,毫秒
     * @param nDuration 播放时长(离上次上报)
     * @param type 上报类型, TYPE_START 、TYPE_PAUSE 、 TYPE_HEARTBEAT
     */
    public static void reportStudyRecordWithCgi(String courseId, String termId, int lessonId, String taskId, int sourceType, String videoId,
            long videoTimeMillis, long nDuration, int type) {

        LogUtils.i(
                LOG_TAG,
                "reportStudyRecordWithCgi: videoId=%s, videoTimeMillis=%d, type=%d, duration=%d source=%d",
                videoId, videoTimeMillis, type, nDuration, sourceType);

        if (type == TYPE_START_ALT || type == TYPE_END) {
            // 31、32 按定时上报处理
            type = TYPE_HEARTBEAT;
        }

        // Unlike VodDurationReport, only heartbeats with zero duration are dropped here, so
        // starts, seeks and untimed pauses are still sent with duration 0.
        if (type == TYPE_HEARTBEAT && nDuration == 0) {
            return;
        }

        // A pause at position 0 that carries elapsed time is not sent.
        if (type == TYPE_PAUSE && videoTimeMillis == 0 && nDuration > 0) {
            LogUtils.i(LOG_TAG, "type == 1 && videoTimeMillis == 0 && nDuration > 0");
            return;
        }

        LogUtils.i(LOG_TAG, "reportStudyRecordWithCgi: course_id=%s, term_id=%s, videoId=%s, lesson_id=%s,"
                        + " videoTimeMillis=%d, type=%d, duration=%d source=%d task_id=%s",
                courseId, termId, videoId, lessonId, videoTimeMillis, type, nDuration, sourceType, taskId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("head", buildHeadJson());
            jsonObject.put("string_course_id", courseId);
            jsonObject.put("string_term_id", termId);
            jsonObject.put("uint32_lesson_id", lessonId);
            jsonObject.put("string_video_id", videoId);
            // The position is sent in whole seconds and the duration as an int.
            jsonObject.put("uint32_video_time", (int) videoTimeMillis / 1000);
            jsonObject.put("uint32_type", type);
            jsonObject.put("string_task_id", taskId);
            jsonObject.put("uint32_source", sourceType);
            jsonObject.put("uint32_duration", (int) nDuration);
        } catch (JSONException e) {
            LogUtils.e(LOG_TAG, "reportStudyRecordWithCgi, e: ", e.toString());
        }

        MediaType JSON = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        // The account cookie is attached so the request is made as the signed-in user.
        Request request = new Request.Builder()
                .addHeader("Cookie", EduFramework.getAccountManager().getCookie())
                .addHeader("Referer", "https://m.course.example/")
                .url("https://course.example/cgi-proxy/user/add_study_record")
                .post(requestBody)
                .build();
        final int reportType = type;
        // enqueue runs the call on OkHttp's background threads, so this method returns at once and
        // the callbacks below run off the UI thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(LOG_TAG, "reportStudyRecordWithCgi add_study_record, onFailure: %s", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as text, which also closes it.
                final String res = response.body().string();
                LogUtils.i(LOG_TAG, "reportStudyRecordWithCgi result: %s", res);
                try {
                    JSONObject rootObject = new JSONObject(res);
                    // Two levels must report success: retcode 0, then result.head.uint32_result 0.
                    // A missing result, head or field throws JSONException, which is only logged.
                    int retcode = rootObject.optInt("retcode", -1);
                    if (retcode == 0) {
                        JSONObject resultObj = rootObject.getJSONObject("result");
                        JSONObject headObj = resultObj.getJSONObject("head");
                        int ret = headObj.getInt("uint32_result");
                        if (ret == 0) {
                            int intervalTime = resultObj.getInt("uint32_next_latency");

                            LogUtils.i(LOG_TAG, "report success.intervalTime: " + intervalTime);
                            // Example: a latency of 60 sets the interval to 60000 ms, while 30 or
                            // less keeps the previous value.
                            if (intervalTime > MIN_INTERVAL_SECONDS) {
                                reportIntervalMillis = intervalTime * 1000L;
                            }

                            if (reportType == TYPE_START || reportType == TYPE_PAUSE) {
                                // 只在开始和暂停时刷新个人中心
                                EduFramework.getUiHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 上报结束后 通知个人中心刷新
                                        EventMgr.getInstance().notify("ev_refresh_personal_center", null);
                                    }
                                });
                            }
                        }

                    } else {
                        LogUtils.e(LOG_TAG, "reportStudyRecordWithCgi add_study_record, retcode!=0");
                    }
                } catch (JSONException e) {
                    LogUtils.e(LOG_TAG, "reportStudyRecordWithCgi add_study_record, JSONException: %s", e.toString());
                }
            }
        });
    }

    /**
     * 设置倍速
     * @param ratio 倍速值
     */
    public static void setCurrentSpeedRatioType(float ratio) {
        // Applies to durations computed after this call; e.g. a ratio of 2 doubles the next
        // reported duration.
        speedRatio = ratio;
    }

}
