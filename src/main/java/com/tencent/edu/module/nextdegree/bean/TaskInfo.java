/*
 * Turns a server task node into plain fields and, for on-demand and live-playback tasks, works out
 * which video id and cloud file id to play. The protocol constructor copies fields and overrides
 * the type when the name equals the project label. It then parses residExt and resIdList according
 * to the final type. Results land in nextVid and nextQCloudId, which Lesson reads; when parsing
 * fails they stay null and the error is only logged.
 */
package com.tencent.edu.module.nextdegree.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.pbcodingcollege.PbCodingCollege;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class TaskInfo implements Serializable {
    public long tid;  //活动任务ID
    public int aid; //用户报班记录ID
    public int cid; //课程计划ID
    public int csId;
    public int termId; //学期ID
    public int type; //任务类型：1：直播 2：点播 3：资料 4：习题
    public int videoSize;   //视频大小
    public String resIdList;  //type对应的资源ID列表(json字符串，需要根据type类型分别解析)
    public String residExt = ""; //直播点播的扩展字段，包含腾讯云视频的信息
    public String name;
    public int taskBitFlag;
    public int createTime;
    public String introduce;
    public int completeScore;
    public String videoName;
    public int videoDuration;
    public int updateTime;
    public int bgtime;
    public int endtime;
    public long abstractId;
    public String livePullFlowUrl;
    public int liveState;
    public long fileSize;
    public String fileName = "";
    public int examCompleteCount;
    public int examTotalCount;
    public String nextVid;
    public String nextQCloudId;
    public String livingTaskId;
    public int streamState;
    public int teList;
    public int tuList;
    public int exprNum;
    public int avgScore;
    public int stuNum;
    public int exprRange;
    public int avgTime;
    public int exprFlag;
    public int specialFlag;
    public int restrictFlag;
    public int appendFlag;

    public TaskInfo() {
    }

    public TaskInfo(PbCodingCollege.GetCodingNodeTreeResponse.TaskInfo taskInfo) {
        name = taskInfo.name.get();
        tid = taskInfo.taid.get();
        aid = taskInfo.aid.get();
        cid = taskInfo.cid.get();
        csId = taskInfo.csid.get();
        termId = taskInfo.term_id.get();
        resIdList = taskInfo.resid_list.get();
        residExt = taskInfo.resid_ext.get();
        // The name check runs before the type is read, so a task named the project label gets
        // TASK_TYPE_PROJECT whatever the server type, and neither parsing branch below applies.
        if (TextUtils.equals(name, "项目")) {
            type = TASK_TYPE_PROJECT;
        } else {
            type = taskInfo.type.get();
        }
        videoSize = taskInfo.video_size.get();
        taskBitFlag = taskInfo.task_bit_flag.get();
        introduce = taskInfo.introduce.get();
        completeScore = taskInfo.complete_score.get();
        videoName = taskInfo.video_name.get();
        videoDuration = taskInfo.video_duration.get();
        updateTime = taskInfo.update_ts.get();
        bgtime = taskInfo.bgtime.get();
        endtime = taskInfo.endtime.get();
        abstractId = taskInfo.uint64_abstract_id.get();
        livePullFlowUrl = taskInfo.live_pull_flow_url.get();
        liveState = taskInfo.uint32_live_state.get();
        fileName = taskInfo.msg_fileInfo.string_file_name.get();
        fileSize = taskInfo.msg_fileInfo.uint64_file_size.get();
        examCompleteCount = taskInfo.uint32_complete_count.get();
        examTotalCount = taskInfo.uint32_exam_count.get();

        // 点播任务：从residExt解析视频ID
        if (type == TaskInfo.TASK_TYPE_VOD) {
            try {
                // Gson returns null for an empty residExt, which lands in the else branch so that
                // resIdList is taken as the video id.
                NextVodResidExt vodResidExt = new Gson().fromJson(residExt, NextVodResidExt.class);

                // Example: residExt {"txcloud":1,"vid":"v1"} with resIdList f1 gives nextVid v1
                // and nextQCloudId f1; with txcloud 0, nextVid is f1 and nextQCloudId stays null.
                if (vodResidExt != null && vodResidExt.getTxcloud() == 1) {
                    nextVid = vodResidExt.getVid();
                    nextQCloudId = resIdList;
                } else {
                    nextVid = resIdList;
                }
            } catch (JsonParseException e) {
                LogUtils.e(TAG, "json error:" + residExt, e);
            }
        } else if (type == TaskInfo.TASK_TYPE_LIVE) {
            // 直播回放任务：取列表中的第一个视频
            if (!TextUtils.isEmpty(residExt) || !TextUtils.isEmpty(resIdList)) {
                try {
                    // residExt must be an object holding a list array; that array is re-read as a
                    // Gson JsonArray so its entries can be mapped to NextVodResidExt.
                    JsonArray residExtObject = new JsonParser().parse(new JSONObject(residExt).getJSONArray("list").toString()).getAsJsonArray();
                    JSONArray resIdObject = new JSONArray(resIdList);
                    if (residExtObject != null && residExtObject.size() > 0) {
                        JsonElement residExtVodINfo = residExtObject.get(0);
                        NextVodResidExt vodResidExt = new Gson().fromJson(residExtVodINfo, NextVodResidExt.class);
                        // Only the first entry of each list is used. With txcloud 1, the video id
                        // comes from the ext entry and the file id from resIdList index 0;
                        // otherwise resIdList index 0 is the video id. An empty resIdList array
                        // leaves the matching field unset.
                        if (vodResidExt.getTxcloud() == 1) {
                            nextVid = vodResidExt.getVid();
                            if (resIdObject.length() > 0) {
                                nextQCloudId = resIdObject.getString(0);
                            }
                        } else {
                            if (resIdObject.length() > 0) {
                                nextVid = resIdObject.getString(0);
                            }
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, "NextDegree playback json error:" + residExt, e);
                }
            }
        }

    }

    private static final String TAG = "TaskInfo";

    @Retention(RetentionPolicy.SOURCE)
    @interface TaskInfoType {
    }
    public static final int TASK_TYPE_LIVE = 1; //直播
    public static final int TASK_TYPE_VOD = 2;//点播
    public static final int TASK_TYPE_MATERIAL = 3;//资料
    public static final int TASK_TYPE_EXERCISES = 4;//习题

    /**
     * Set only by the name check in the constructor, never copied from the server type field.
     */
    public static final int TASK_TYPE_PROJECT = 98;//项目  这里是自定义的类型
}
