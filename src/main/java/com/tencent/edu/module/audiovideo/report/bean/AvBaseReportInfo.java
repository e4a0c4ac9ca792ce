/*
 * Base for one audio/video quality report that serializes to a Gson JsonObject. The constructor
 * fills the common fields from AvReportParams, the network type, the app version code, the account
 * id, the clock and a fresh UUID. Each subclass constructor then sets reportType and level. Items
 * arrive through addReportItem. getJson later writes the common fields, picks the live or
 * on-demand field set from reportType, and wraps the subclass's buildEventData result in a
 * one-element metrics array.
 */
package com.tencent.edu.module.audiovideo.report.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.KernelUtil;

import java.util.UUID;

public abstract class AvBaseReportInfo {
    /**
     * Values a subclass stores in level: LivePlay, VodContinue, VodPlay and VodSeek use
     * LEVEL_NORMAL, while LiveDisconnect, VodBlock and VodStop use LEVEL_IMPORTANT.
     */
    public static final int LEVEL_NORMAL = 1;
    public static final int LEVEL_IMPORTANT = 2;

    public static final int PLATFORM_DEFAULT = 1;

    public static final int NET_TYPE_DEFAULT = 1;
    public static final int NET_TYPE_ALT = 2;

    public static final int PLAY_TYPE_DEFAULT = 1;
    public static final int PLAY_TYPE_ALT = 2;

    public static final int PAGE_DEFAULT = 1;

    public static final String EVENT_PRETREAT = "Pretreat";         //预处理
    public static final String EVENT_LIVE_DETAILS_START = "LiveDetailsStart";
    public static final String EVENT_LIVE_DETAILS_SUCC = "LiveDetailsSucc";
    public static final String EVENT_LIVE_DETAILS_ERROR = "LiveDetailsError";
    public static final String EVENT_ENTER_ROOM_START = "EnterRoomStart";
    public static final String EVENT_ENTER_ROOM_SUCC = "EnterRoomSucc";
    public static final String EVENT_ENTER_ROOM_FAIL = "EnterRoomFail";
    public static final String EVENT_INIT_COST = "InitCost";
    public static final String EVENT_TOTAL_COST = "TotalCost";
    public static final String EVENT_STREAM_ADDED_COST = "StreamAddedCost";
    public static final String EVENT_ENTER_LEB = "EnterLEB";
    public static final String EVENT_DOWNGRADE_TO_RTC = "DownGradeToRTC";

    public static final String REPORT_FIRST_FRAME = "live_report_first_frame";
    public static final String REPORT_DOWNGRADE = "live_report_downgrade";

    private static final String LOG_TAG = "AvBaseReportInfo";
    public static final int STATE_DEFAULT = 1;
    // 课程类型
    public static final String KE_TYPE_SF = "ke_sf";
    public static final String KE_TYPE_FREE = "ke_free";//免费课
    public static final String KE_TYPE_PAY = "ke_pay";  //付费课
    public static final String KE_TYPE_OTHER = "ke_other";      //其他课

    // 模式
    public static final int MODE_DEFAULT = 1;
    public static final int MODE_ALT = 2;
    // 上报信息中的一些公共信息
    protected String reportType;            // 上报类型
    protected int level;                    // 级别
    // 上报数据的公共参数
    private int platform = PLATFORM_DEFAULT;
    /**
     * Field initializers run before the constructor body, so network type and version are
     * snapshots taken when the report is created, not when it is serialized.
     */
    private String netType = NetworkUtil.getNet();
    private String version = String.valueOf(VersionUtils.getVersionCode());
    private String bsType;

    private long cid;
    private long tid;
    private String page;
    private String uin;
    private String timestamp;   // 毫秒时间戳
    private String uuid;    // 每个上报对象生成的随机uuid

    private String fileId;      // 点播才有
    private String templateId;  // 点播才有
    private int playType;       // 点播才有

    private int streamType;     // 直播才有
    private String roomId;      // 直播才有

    /**
     * uin is read from the current account, timestamp is the creation time in milliseconds as a
     * decimal string, and uuid is new for each object, so two reports built from the same params
     * still differ in uuid.
     */
    public AvBaseReportInfo(AvReportParams params) {
        bsType = params.bsType;
        cid = params.cid;
        tid = params.tid;
        page = params.page;
        uin = KernelUtil.getAssetAccountId();
        timestamp = String.valueOf(System.currentTimeMillis());
        uuid = UUID.randomUUID().toString();
        fileId = params.fileId;
        templateId = params.templateId;
        playType = params.playType;

        streamType = params.streamType;
        roomId = params.roomId;
    }
    /**
     * Only the exact types live_play and live_disconnect count as live; every other type,
     * including all vod_ ones, takes the on-demand branch in getJson. reportType must be non-null
     * when this runs.
     */
    private boolean isLiveReport() {
        return reportType.equals("live_play")
                || reportType.equals("live_disconnect") ? true : false;

    }
    /**
     * Builds a new object on each call. Every common value is written as a string except
     * play_type, and a null string field such as page is written by Gson as JSON null.
     */
    public JsonObject getJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("platform", String.valueOf(platform));
        jsonObject.addProperty("net_type", netType);
        jsonObject.addProperty("version", version);

        jsonObject.addProperty("bs_type", bsType);
        jsonObject.addProperty("cid", String.valueOf(cid));
        jsonObject.addProperty("tid", String.valueOf(tid));
        jsonObject.addProperty("page", page);

        jsonObject.addProperty("uin", uin);
        jsonObject.addProperty("timestamp", timestamp);
        jsonObject.addProperty("uuid", uuid);

        // For example, a LivePlayReportInfo writes stream_type and room_id and omits file_id,
        // template_id and play_type, while a VodSeekReportInfo does the reverse.
        if (isLiveReport()){
            jsonObject.addProperty("stream_type", String.valueOf(streamType));
            jsonObject.addProperty("room_id", roomId);
        } else {
            jsonObject.addProperty("file_id", fileId);
            jsonObject.addProperty("template_id", templateId);
            // Passed as an int, so play_type appears as a JSON number, unlike stream_type, which
            // is converted to a string above.
            jsonObject.addProperty("play_type", playType);
        }

        // metrics holds exactly one entry, whose event is reportType and whose event_data comes
        // from the subclass.
        JsonArray metricsArr = new JsonArray();
        JsonObject metricsObj = new JsonObject();
        metricsObj.addProperty("event", reportType);
        metricsObj.add("event_data", buildEventData());

        metricsArr.add(metricsObj);
        jsonObject.add("metrics", metricsArr);
        return jsonObject;
    }

    /**
     * 添加上报子item
     *
     * @param item 上报子项
     */
    public abstract void addReportItem(final AvReportBaseItem item);

    // 生成 metrics 中 event_data 的内容
    protected abstract JsonObject buildEventData();

    /**
     * LEVEL_NORMAL or LEVEL_IMPORTANT, as chosen by the subclass constructor.
     */
    public int getLevel() {
        return level;
    }

    public String getReportType() {
        return reportType;
    }

    @Override
    public String toString() {
        return "AvBaseReportInfo{" +
                "reportType='" + reportType + '\'' +
                ", level=" + level +
                ", platform=" + platform +
                ", net_type='" + netType + '\'' +
                ", version='" + version + '\'' +
                ", bs_type='" + bsType + '\'' +
                ", cid=" + cid +
                ", tid=" + tid +
                ", page='" + page + '\'' +
                ", uin='" + uin + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", uuid='" + uuid + '\'' +
                ", file_id='" + fileId + '\'' +
                ", template_id='" + templateId + '\'' +
                ", play_type=" + playType +
                ", stream_type=" + streamType +
                ", room_id='" + roomId + '\'' +
                '}';
    }
}
