/*
 * Groups the transfer tasks of one request under its reqId and derives the group's speeds, sizes,
 * progress and state from them. Tasks live in an insertion-ordered map, so "first" in lookups such
 * as getStorageId or getDownloadingTransferTask means first added. Named extras live in one
 * JSONObject that putExtra creates on demand and initExtra rebuilds from a string. putTransferTask
 * also records each task's map key there as a label.
 */
package com.tencent.edu.download;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.edu.download.transfer.TransferConstants;
import com.tencent.edu.download.transfer.TransferTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TransferTaskGroup implements TransferConstants {


    /**
     * Prefix for label extras: putTransferTask("hd", task with id "v1") stores
     * transfer_task_label_v1 = "hd", which getTransferTaskLabel returns.
     */
    private static final String labelPrefix = "transfer_task_label_";

    private String reqId;
    /**
     * Keyed by the caller's key, not the task id, so updateTransferTask finds a child by id with a
     * scan.
     */
    private final LinkedHashMap<String, TransferTask> transferTasks = new LinkedHashMap<>();
    /**
     * Null until initExtra or putExtra runs; the typed getters dereference it directly.
     */
    private JSONObject extraJson;
    /**
     * Filled again on every getProgress, as sub task sizes can arrive after the first reading.
     */
    private final Map<String, Double> progressWeights = new HashMap<>();
    // 0 为等待状态
    private int state = 0;
    private long date;
    // 以这个请求拉取任务的学生uin
    private String uin;

    TransferTaskGroup(String reqId) {
        this.reqId = reqId;
    }

    /**
     * Fills weights only when the map is empty, each weight being the child's share of total size;
     * e.g. sizes 300 and 100 give 0.75 and 0.25.
     */
    private synchronized void computeProgressWeights() {
        if (progressWeights.isEmpty()) {
            long totalSize = getTotalSize();
            for (TransferTask task :
                    transferTasks.values()) {
                double weight = (double) task.getTotalSize() / totalSize;
                progressWeights.put(task.geTid(), weight);
            }
        }
    }

    /**
     * Groups are equal when their reqIds match; other objects fall back to identity, and hashCode
     * also uses reqId alone.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof TransferTaskGroup) {
            TransferTaskGroup bucket = (TransferTaskGroup) o;
            return reqId.equals(bucket.reqId);
        } else {
            return super.equals(o);
        }
    }

    /**
     * Returns the child ids as a JSON array string in insertion order, e.g. ["a","b"].
     */
    public String geTransferTaskIds() {
        JSONArray vids = new JSONArray();
        for (TransferTask task : transferTasks.values()) {
            vids.put(task.geTid());
        }
        return vids.toString();
    }

    /**
     * Only children currently downloading add to the speed sums; paused or waiting children count
     * as zero.
     */
    public int getAccelerateSpeed() {
        int acceleratedSpeed = 0;
        for (TransferTask subTask : transferTasks.values()) {
            if (subTask.isDownloading()) {
                acceleratedSpeed += subTask.getAccelerateSpeed();
            }
        }
        return acceleratedSpeed;
    }

    public boolean getBooleanExtra(String key, boolean def) {
        return extraJson.optBoolean(key, def);
    }

    public long getDate() {
        return date;
    }

    /**
     * Adds normal and accelerated speed for each downloading child, so it equals getNormalSpeed
     * plus getAccelerateSpeed.
     */
    public int getDownloadSpeed() {
        int downSpeed = 0;
        for (TransferTask subTask : transferTasks.values()) {
            if (subTask.isDownloading()) {
                downSpeed += subTask.getNormalSpeed() + subTask.getAccelerateSpeed();
            }
        }
        return downSpeed;
    }

    @Nullable
    public TransferTask getDownloadingTransferTask() {
        for (TransferTask task : transferTasks.values()) {
            if (task.isDownloading()) {
                return task;
            }
        }
        return null;
    }

    @Nullable
    public TransferTask getErrorTransferTask() {
        for (TransferTask task : transferTasks.values()) {
            if (task.isError()) {
                return task;
            }
        }
        return null;
    }

    /**
     * The whole extras as a JSON string, or null before any extras exist; initExtra accepts this
     * form back.
     */
    public String getExtra() {
        return extraJson == null ? null : extraJson.toString();
    }

    public int getIntExtra(String key, int def) {
        return extraJson.optInt(key, def);
    }

    public long getLongExtra(String key, long defValue) {
        return extraJson.optLong(key, defValue);
    }

    @Nullable
    public TransferTask getMaterialTransferTask() {
        for (TransferTask task : transferTasks.values()) {
            if (task.getType() == DownloadTaskType.MATERIAL) {
                return task;
            }
        }
        return null;
    }

    public int getNormalSpeed() {
        int speed = 0;
        for (TransferTask task : transferTasks.values()) {
            if (task.isDownloading()) {
                speed += task.getNormalSpeed();
            }
        }
        return speed;
    }

    public long getOffsetSize() {
        long sizeTotal = 0;
        for (TransferTask subTask : transferTasks.values()) {
            sizeTotal += subTask.getOffsetSize();
        }
        return sizeTotal;
    }

    /**
     * Each child adds 100 * offset * weight / size, which reduces to 100 * offset / group total,
     * truncated per child. For example, sizes 300 and 100 with offsets 150 and 100 give 37 + 25 =
     * 62. Children of size 0 add nothing.
     */
    public int getProgress() {
        progressWeights.clear();
        computeProgressWeights();
        int progressTotal = 0;
        for (TransferTask task : transferTasks.values()) {
            long size = task.getTotalSize();
            // Every task has a weight from the sizes just read, so a task added or sized after
            // the first call counts too.
            double weight = progressWeights.get(task.geTid());
            if (size > 0) {
                int progress = (int) (100L * task.getOffsetSize() * weight / size);
                progressTotal += progress;
            }
        }
        return (progressTotal);
    }

    public String getReqId() {
        return reqId;
    }

    /**
     * A single errored child gives 4 even while others download or are paused. An empty group has
     * no child in any state and so reads 3.
     */
    public int getState() {
        int stateError = 0;
        int stateDownloading = 0;
        int statePause = 0;
        int stateWait = 0;
        for (TransferTask task : transferTasks.values()) {
            if (task.isDownloading()) {
                stateDownloading++;
            } else if (task.isWaiting()) {
                stateWait++;
            } else if (task.isPause()) {
                statePause++;
            } else if (task.isError()) {
                stateError++;
            } else {
                task.isFinish();
            }
        }

        // 4:错误 2:暂停 3:完成，有下载中或等待中的子任务时沿用当前状态
        if (stateError != 0) {
            return 4;
        } else if (statePause != 0) {
            return 2;
        } else if (stateDownloading != 0 || stateWait != 0) {
            return state;
        } else {
            return 3;
        }
    }

    /**
     * Returns the first-added child's storage id, or null for an empty group.
     */
    public String getStorageId() {
        // 取第一个子任务的存储id
        for (TransferTask subTask : transferTasks.values()) {
            return subTask.getStorageId();
        }
        return null;
    }

    public String getStringExtra(String key, String def) {
        return extraJson.optString(key, def);
    }

    public long getTotalSize() {
        long sizeTotal = 0;
        for (TransferTask subTask : transferTasks.values()) {
            sizeTotal += subTask.getTotalSize();
        }
        return sizeTotal;
    }

    public TransferTask getTransferTask(String key) {
        return transferTasks.get(key);
    }

    public String getTransferTaskLabel(TransferTask task) {
        return getStringExtra(labelPrefix + task.geTid(), null);
    }

    public int getTransferTaskSize() {
        return transferTasks.size();
    }

    /**
     * Prefers the first video-kind child (VOD, LIVE or QCLOUD); without one it returns the last
     * child's type, and null when the group is empty.
     */
    public DownloadTaskType getTransferTaskType() {
        DownloadTaskType taskType = null;
        for (TransferTask task : transferTasks.values()) {
            taskType = task.getType();
            if (task.getType() == DownloadTaskType.VOD
                    || task.getType() == DownloadTaskType.LIVE
                    || task.getType() == DownloadTaskType.QCLOUD) {
                return task.getType();
            }
        }
        return taskType;
    }

    /**
     * A new list, so callers may change it without touching the map; the task objects inside are
     * shared.
     */
    public List<TransferTask> getTransferTasks() {
        return new ArrayList<>(transferTasks.values());
    }

    @Nullable
    public String getUin() {
        return uin;
    }

    public List<TransferTask> getVideoTasks() {
        List<TransferTask> subTasks = new ArrayList<>();
        for (TransferTask task : transferTasks.values()) {
            if (task.getType() == DownloadTaskType.VOD
                    || task.getType() == DownloadTaskType.LIVE
                    || task.getType() == DownloadTaskType.QCLOUD) {
                subTasks.add(task);
            }
        }
        return subTasks;
    }

    @Override
    public int hashCode() {
        return reqId.hashCode();
    }

    /**
     * An empty or null string starts fresh extras; invalid JSON is only printed, leaving any
     * earlier extras, possibly null, in place.
     */
    public void initExtra(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                extraJson = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            extraJson = new JSONObject();
        }
    }

    /**
     * isDownloading holds only when getState falls through to a stored state of 1, which takes a
     * downloading or waiting child and none errored or paused.
     */
    public boolean isDownloading() {
        return getState() == 1;
    }

    public boolean isError() {
        return getState() == 4;
    }

    public boolean isFinish() {
        return getState() == 3;
    }

    public boolean isPause() {
        return getState() == 2;
    }

    public boolean isWaiting() {
        return getState() == 0;
    }

    /**
     * Creates the JSON on first use; a JSONException from put is printed and the value dropped.
     * Returns this for chaining.
     */
    public TransferTaskGroup putExtra(String key, Object value) {
        if (extraJson == null) {
            extraJson = new JSONObject();
        }
        try {
            extraJson.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Clears the cached weights so the next progress read includes this child, and labels the task
     * id with key; reusing a key replaces the earlier task.
     */
    public void putTransferTask(String key, TransferTask task) {
        transferTasks.put(key, task);
        progressWeights.clear();
        putExtra(labelPrefix + task.geTid(), key);
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Only reported by getState while children are downloading or waiting and none is errored or
     * paused.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    @Override
    public String toString() {
        return "mRequestId:" + reqId + " " + super.toString();
    }

    /**
     * Copies the given task into the first child with the same id via fillTask; nothing happens
     * when no child matches.
     */
    public void updateTransferTask(TransferTask transferTask) {
        for (TransferTask subTask : transferTasks.values()) {
            if (TextUtils.equals(subTask.geTid(), transferTask.geTid())) {
                subTask.fillTask(transferTask);
                break;
            }
        }
    }

    /**
     * Returns null for an absent key, unlike getStringExtra, which takes the caller's default.
     */
    public String getExtra(String key) {
        return extraJson.optString(key, null);
    }

}
