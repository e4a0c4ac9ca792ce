/*
 * Holds one download's identity, location, progress and free-form JSON extras, and derives two
 * keys from them. The identity key tid is built lazily from type, fid, qcloud id and definition,
 * and it alone backs equals and hashCode, so queues and sets treat tasks with the same tid as one
 * task. The protocol is the scheme of the task URL; the video constructor sets it to "txv" or
 * "qcloud" so a router can pick an engine. State is a plain int read through the isX helpers: 0
 * waiting, 1 downloading, 2 paused, 3 finished, 4 error.
 */
package com.tencent.edu.download.transfer;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.utils.AssertUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferTask implements TransferConstants, Cloneable {

    // 下载待传输
    public static final int STATE_WAITING = 0;
    // 下载中
    public static final int STATE_DOWNLOADING = 1;
    public static final String QCLOUD_ABSOLUTE_PATH_KEY = "qcloud_absolute_path";
    // pay_type
    public static final String PAY_TYPE_KEY = "pay_type";

    /**
     * task 的唯一标记
     * tid=mFId.mDefinition 如果当前task的类型是vod/live
     * tid=mType.mQCloudFId.mDefinition 如果当前task的类型是qcloud
     * tid=mFId 其他类型
     */
    private String tid;

    private long taskId;
    // 下载任务存储设备的唯一id
    private String storageId;
    // 下载状态
    private int state;
    // 文件名
    private String fileName;
    // 最终下到存储设备的文件绝对路径
    private String fileAbsolutePath;
    // 下载的任务类型, 用于走不同的下载逻辑
    private DownloadTaskType type;
    // vod/live 使用的id
    private String fid;
    // type为qcloud专用的id
    private String qcloudFId;
    // 下载的mDefinition
    private String definition;
    // 下载任务的url
    private String taskUrl;
    // 当前下载的偏移
    private long offsetSize;
    // 任务总大小
    private long totalSize;
    // 任务创建时间
    private long date;

    private String md5;

    private String relatePath;

    private int normalSpeed;

    private int accelerateSpeed;

    /**
     * Stays null until putExtra or initExtra creates it. While it is null, every typed getter
     * returns its default and getExtra returns null.
     */
    private JSONObject extras;
    /**
     * Authorisation data of a protected video, kept with the task (column auth_info).
     */
    private String authInfo;

    /**
     * Video-only constructor. The id goes to fid for VOD and LIVE but to qcloudFId for QCLOUD, and
     * the URL scheme chosen here later decides the engine. For example, QCLOUD with id "a1" and
     * definition "hd" gives scheme "qcloud" and the query qcloud_fid=a1&mDefinition=hd.
     */
    public TransferTask(DownloadTaskType type, String fid, String definition) {
        this.type = type;
        if (this.type == DownloadTaskType.VOD || this.type == DownloadTaskType.LIVE) {
            this.fid = AssertUtils.assertStringNonEmpty(fid);
            this.taskUrl = String.format("%s://%s/?vid=%s&mDefinition=%s", "txv", "txv.edu.example", fid, definition);
        } else if (this.type == DownloadTaskType.QCLOUD) {
            this.qcloudFId = AssertUtils.assertStringNonEmpty(fid);
            this.taskUrl = String.format("%s://%s/?qcloud_fid=%s&mDefinition=%s", "qcloud", "qcloud.edu.example", fid, definition);
        } else {
            // Any other type goes to the assert helper, and the definition check below still runs
            // afterwards.
            AssertUtils._assert(false, "传入类型不是视频类型");
        }
        this.definition = AssertUtils.assertStringNonEmpty(definition);
    }

    /**
     * Generic constructor. The type is kept as given, and for a type other than VOD, LIVE or
     * QCLOUD the fid alone becomes the tid; for example, fid "f9" gives tid "f9".
     */
    public TransferTask(DownloadTaskType type, String fid, String taskUrl, String fileName) {
        this.type = type;
        this.fid = AssertUtils.assertStringNonEmpty(fid);
        this.taskUrl = AssertUtils.assertStringNonEmpty(taskUrl);
        this.fileName = fileName;
    }

    @Override
    public boolean equals(Object obj) {
        // For null or a foreign type, this falls back to Object's identity check, which yields
        // false.
        if (obj == null || !(obj instanceof TransferTask)) {
            return super.equals(obj);
        }

        TransferTask other = (TransferTask) obj;
        // Tasks are equal when their tids match, whatever their state or progress. The executor
        // relies on this to spot a task that is already queued or running.
        return geTid().equals(other.geTid());
    }

    /**
     * Copies every field, including the cached tid, so this object takes on other's identity.
     * extras is shared by reference, so a later putExtra on either task shows in both.
     */
    public void fillTask(TransferTask other) {
        this.taskId = other.taskId;
        this.storageId = other.storageId;
        this.tid = other.tid;
        this.type = other.type;
        this.fid = other.fid;
        this.qcloudFId = other.qcloudFId;
        this.definition = other.definition;
        this.taskUrl = other.taskUrl;
        this.fileName = other.fileName;
        this.fileAbsolutePath = other.fileAbsolutePath;

        this.md5 = other.md5;
        this.authInfo = other.authInfo;
        this.state = other.state;
        this.totalSize = other.totalSize;
        this.offsetSize = other.offsetSize;
        this.date = other.date;
        this.relatePath = other.relatePath;
        this.normalSpeed = other.normalSpeed;
        this.accelerateSpeed = other.accelerateSpeed;
        this.extras = other.extras;

    }

    public String geTid() {
        // The tid is computed once and cached. Changing fid, definition or type afterwards leaves
        // it unchanged unless setTid is called.
        if (tid == null) {
            if (type == DownloadTaskType.VOD || type == DownloadTaskType.LIVE) {
                // For example, VOD fid "v1" with definition "sd" gives "v1.sd".
                tid = fid + "." + definition;
            } else if (type == DownloadTaskType.QCLOUD) {
                // Prefixed with the type's string form, followed by the qcloud id and the
                // definition, all joined by dots.
                tid = type + "." + qcloudFId + "." + definition;
            } else {
                tid = fid;
            }
        }

        return tid;
    }

    public int getAccelerateSpeed() {
        return accelerateSpeed;
    }

    public boolean getBooleanExtra(String key, boolean defaultValue) {
        if (extras != null) {
            return extras.optBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public long getDate() {
        return date;
    }

    public String getDefinition() {
        return definition;
    }

    public String getExtra() {
        if (extras == null) {
            return null;
        }
        return extras.toString();
    }

    public String getExtra(String key) {
        if (extras != null) {
            // A missing key gives null here, whereas getStringExtra lets the caller choose the
            // fallback.
            return extras.optString(key, null);
        } else {
            return null;
        }
    }

    public String getFid() {
        return fid;
    }

    public String getFileAbsolutePath() {
        return fileAbsolutePath;
    }

    public String getFileName() {
        return fileName;
    }

    public int getIntExtra(String key, int defaultValue) {
        if (extras != null) {
            return extras.optInt(key, defaultValue);
        }
        return defaultValue;
    }

    public long getLongExtra(String key, long defaultValue) {
        if (extras != null) {
            return extras.optLong(key, defaultValue);
        }
        return defaultValue;
    }

    public String getMd5() {
        return md5;
    }

    public int getNormalSpeed() {
        return normalSpeed;
    }

    public long getOffsetSize() {
        return offsetSize;
    }

    /**
     * This is the router's lookup key. For example, a URL built by the video constructor for VOD
     * yields "txv". With no URL set, it returns null.
     */
    public String getProtocol() {
        String url = getTaskUrl();
        if (url != null) {
            Uri uri = Uri.parse(url);
            return uri.getScheme();
        }
        return null;
    }

    public String getQCloudFId() {
        return qcloudFId;
    }

    public String getRelatePath() {
        return relatePath;
    }

    public int getState() {
        return state;
    }

    public String getStorageId() {
        return storageId;
    }

    public String getStringExtra(String key, String defaultValue) {
        if (extras != null) {
            return extras.optString(key, defaultValue);
        }
        return defaultValue;
    }

    public String getTaskUrl() {
        return taskUrl;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public DownloadTaskType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Hashes by tid only, which keeps it consistent with equals.
        return geTid().hashCode();
    }

    public void initExtra(String sExtra) {
        // A null or empty string yields an empty object. Malformed JSON only prints the stack
        // trace and leaves extras as it was, possibly null.
        if (!TextUtils.isEmpty(sExtra)) {
            try {
                extras = new JSONObject(sExtra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            extras = new JSONObject();
        }
    }

    public boolean isDownloading() {
        return state == STATE_DOWNLOADING;
    }

    public boolean isError() {
        return state == 4;
    }

    public boolean isFinish() {
        return state == 3;
    }

    public boolean isPause() {
        return state == 2;
    }

    public boolean isWaiting() {
        return state == STATE_WAITING;
    }

    /**
     * Creates extras on first use and returns this, so puts can be chained. A value that
     * JSONObject rejects is logged and skipped.
     */
    public TransferTask putExtra(String key, Object value) {
        if (extras == null) {
            extras = new JSONObject();
        }

        try {
            extras.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }

    public void setAccelerateSpeed(int accelerateSpeed) {
        this.accelerateSpeed = accelerateSpeed;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setFileAbsolutePath(String fileAbsolutePath) {
        this.fileAbsolutePath = fileAbsolutePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setNormalSpeed(int normalSpeed) {
        this.normalSpeed = normalSpeed;
    }

    public void setOffsetSize(long offsetSize) {
        this.offsetSize = offsetSize;
    }

    public void setQCloudFId(String qcloudFId) {
        this.qcloudFId = qcloudFId;
    }

    public void setRelatePath(String relatePath) {
        this.relatePath = relatePath;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setType(DownloadTaskType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return " mStorageId:" + storageId + " mType:" + type + " mState:" + state + " mFileName:" + fileName +
                " mFileAbsolutePath:" + fileAbsolutePath + " mFId:" + fid + " mQFId:" + qcloudFId +
                " mTaskUrl:" + taskUrl + " mOffsetSize:" + offsetSize + " mTotalSize:" + totalSize;
    }

    @Override
    public TransferTask clone() {
        TransferTask task = null;
        try {
            task = (TransferTask) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return task;
    }
}
