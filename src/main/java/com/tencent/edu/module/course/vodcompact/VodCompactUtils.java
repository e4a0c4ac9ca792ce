/*
 * Builds player MediaInfo objects for on-demand, downloaded and live video from several input
 * shapes, choosing between the QCloud and TVK data sources. When a QCloud file id is present it
 * wins, and the download task type is paired with it. For on-demand inputs, CourseDownloadManager
 * is asked whether that id and task type finished downloading, which sets the local-video flag.
 * Definition comes from SettingUtil, except for transfer tasks, which reuse the definition they
 * were downloaded with. getVodType, getVodFileId and isQCloud map between download task types, ids
 * and data source types for other callers.
 */
package com.tencent.edu.module.course.vodcompact;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.MediaType;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.course.task.entity.PlayBackVideoInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.setting.SettingUtil;

/**
 * 兼容QCloud点播与TVK点播，创建对应的MediaInfo。
 */
public class VodCompactUtils {
    private static final String TAG = "VodCompactUtils";

    /**
     * 创建MediaInfo
     * @param paramMap 以Map为参数的信息
     * @return MediaInfo 失败时返回null
     */
    public static MediaInfo createMediaInfo(IExportedMap paramMap) {
        // Both ids are read first because either one alone is enough to build a MediaInfo.
        String vid = paramMap.getString("vid", null);
        String fid = paramMap.getString("fileid", null);   // QCloud的fileid用fid传入MediaInfo
        // Callers must handle null here, since no usable id means there is nothing to play.
        if (TextUtils.isEmpty(vid) && TextUtils.isEmpty(fid)) {
            return null;
        }

        String courseId = paramMap.getString("courseid", null);
        String termId = paramMap.getString("termid", null);
        // Missing start position defaults to 0, so playback starts at the beginning.
        long startPlayPos = paramMap.getLong("videostartpos", 0L);
        String videoName = paramMap.getString("videoname", null);

        String mediaVid = vid;
        EduVodDataSourceType vodType = null;
        DownloadTaskType taskType = null;

        // QCloud takes priority. With vid "a" and fileid "b", the result is QCloud with id "b" and
        // task type QCLOUD.
        if (!TextUtils.isEmpty(fid)) {
            vodType = EduVodDataSourceType.EduVodDataSourceTypeARMQCloud;
            taskType = DownloadTaskType.QCLOUD;
            mediaVid = fid;
        } else if (!TextUtils.isEmpty(vid)) {
            LogUtils.e("TVK", "createMediaInfo IExportedMap");
            vodType = EduVodDataSourceType.EduVodDataSourceTypeTVK;
            taskType = DownloadTaskType.VOD;
            mediaVid = vid;
        }
        // The id and task type must be the same pair the download was stored under, or a finished
        // download would not be found and the video would stream instead.
        boolean isLocalFile = CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(mediaVid, taskType);
        MediaInfo.Builder builder = new MediaInfo.Builder(vodType, mediaVid)
                .setMediaName(videoName)
                .setMediaType(MediaType.VOD);
        // Definition follows the user's VOD quality setting.
        builder.setDefinitionInfo(new DefinitionInfo(SettingUtil.getVodQualityDef(), null));
        builder.setIsLocalVideo(isLocalFile);   // 设置是否是本地视频
        builder.setPlayPosition(startPlayPos);
        builder.setPlaySpeedRatio(1.0f);
        builder.setCourseId(courseId);
        builder.setTermId(termId);

        return builder.build();
    }

    /**
     * 获取默认的QCloud点播类型
     * @return QCloud点播类型
     */
    public static EduVodDataSourceType getDefaultQCloudType() {
        return EduVodDataSourceType.EduVodDataSourceTypeARMQCloud;
    }

    public static EduVodDataSourceType getDefaultTVKType() {
        LogUtils.e("TVK", "getDefaultTVKType");
        return EduVodDataSourceType.EduVodDataSourceTypeTVK;
    }

    /**
     * 获取TransferTask的视频的fileid或是vid
     * @param task 传输任务
     * @return 视频id
     */
    public static String getVodFileId(TransferTask task) {

        // The task's type decides which id field holds the video id: QCloud tasks keep it in
        // getQCloudFId, all others in getFid.
        EduVodDataSourceType vodType = getVodType(task.getType());
        String fid = null;
        if (vodType == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
            fid = task.getQCloudFId();
        } else {
            fid = task.getFid();
        }
        return fid;
    }

    /**
     * 获取TransferTask的传输任务对应的传输类型
     * @param type 传输任务类型
     * @return EduVodDataSourceType
     */
    public static EduVodDataSourceType getVodType(DownloadTaskType type) {
        // LIVE and VOD map to TVK and QCLOUD maps to QCloud. Any other value, including null, also
        // falls through to TVK, so unknown types default to TVK.
        if (type == DownloadTaskType.LIVE || type == DownloadTaskType.VOD) {
            LogUtils.e("TVK", "getVodType1");
            return EduVodDataSourceType.EduVodDataSourceTypeTVK;
        } else if (type == DownloadTaskType.QCLOUD) {
            return EduVodDataSourceType.EduVodDataSourceTypeARMQCloud;
        } else {
            LogUtils.e("TVK", "getVodType2");
            return EduVodDataSourceType.EduVodDataSourceTypeTVK;
        }
    }

    /**
     * 检查是否是QCloud的播放包
     * @param packet 播放包
     * @return true，QCloud点播
     *         false，TVK点播
     */
    public static boolean isQCloud(MediaInfoPacket packet) {
        // Null, a null array or an empty array all count as TVK. Otherwise one QCloud entry is
        // enough, so a mixed packet returns true.
        if (packet == null) {
            return false;
        }

        MediaInfo[] infoArray = packet.getMediaInfoArray();
        if (infoArray == null || infoArray.length == 0) {
            return false;
        }
        for (MediaInfo info : infoArray) {
            if (info.getVodType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
                return true;
            }
        }

        return false;
    }

    /**
     * 创建点播MediaInfo
     * @param videoRecordTaskInfo 创建原始的信息
     * @return MediaInfo
     */
    public static MediaInfo createMediaInfo(VideoRecordTaskInfo videoRecordTaskInfo) {
        EduVodDataSourceType vodType = null;
        String vid = null;
        DownloadTaskType taskType = null;
        // qCloudVideoId is preferred over videoid, matching the map overload's fileid-over-vid
        // rule.
        if (!TextUtils.isEmpty(videoRecordTaskInfo.qCloudVideoId)) {
            vodType = EduVodDataSourceType.EduVodDataSourceTypeARMQCloud;
            vid = videoRecordTaskInfo.qCloudVideoId;
            taskType = DownloadTaskType.QCLOUD;
        } else if (!TextUtils.isEmpty(videoRecordTaskInfo.videoid)) {
            LogUtils.e("TVK", "createMediaInfo VideoRecordTaskInfo");
            vodType = EduVodDataSourceType.EduVodDataSourceTypeTVK;
            vid = videoRecordTaskInfo.videoid;
            taskType = DownloadTaskType.VOD;
        }
        boolean isLocalFile = CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(vid, taskType);
        // videoduration is scaled by 1000 before being set, so 90 becomes 90000.
        MediaInfo.Builder builder = new MediaInfo.Builder(vodType, vid)
                .setMediaName(videoRecordTaskInfo.videoname)
                .setDuration(videoRecordTaskInfo.videoduration * 1000)
                .setMediaType(MediaType.VOD);
        builder.setDefinitionInfo(new DefinitionInfo(SettingUtil.getVodQualityDef(), null));
        builder.setIsLocalVideo(isLocalFile);   // 设置是否是本地视频
        builder.setPlayPosition(0L);
        builder.setPlaySpeedRatio(1.0f);
        // taskCourseInfo is dereferenced directly, so it must be non-null for this overload.
        builder.setCourseId(videoRecordTaskInfo.taskCourseInfo.courseId);
        builder.setTermId(videoRecordTaskInfo.taskCourseInfo.termId);
        // Only this overload passes the QCloud video type and direct play path through to the
        // builder.
        builder.setQCloudVideoType(videoRecordTaskInfo.qCloudVideoType);
        builder.setDirectPlayPath(videoRecordTaskInfo.directPlayPath);
        return builder.build();
    }

    /**
     * 创建点播的MediaInfo
     * @param transferTask 传输任务
     * @param videoName 视频名称
     * @param courseId 课程id
     * @param termId 学期id
     * @return 点播的MediaInfo
     */
    public static MediaInfo createMediaInfo(TransferTask transferTask, String videoName, String courseId, String termId) {
        // Id and data source type both derive from the task's DownloadTaskType, so they stay
        // consistent with each other.
        String fid = getVodFileId(transferTask);
        EduVodDataSourceType vodType = getVodType(transferTask.getType());

        MediaInfo.Builder builder = new MediaInfo.Builder(vodType, fid)
                .setMediaName(videoName)
                .setMediaType(MediaType.VOD);
        // 本地视频的画质定义是它下载的时候的画质
        builder.setDefinitionInfo(new DefinitionInfo(transferTask.getDefinition(), null));
        builder.setPlayPosition(0L);
        builder.setPlaySpeedRatio(1.0f);
        // A transfer task is always treated as local, so no download-finished check is made here.
        builder.setIsLocalVideo(true);
        builder.setCourseId(courseId);
        builder.setTermId(termId);
        return builder.build();
    }

    /**
     * 创建直播的MediaInfo
     * @param requestInfo 请求信息
     * @return MediaInfo
     */
    public static MediaInfo createMediaInfo(RequestInfo requestInfo) {
        MediaInfo mediaInfo = null;
        // Returns null when vid is empty. Live media is always TVK, with MediaType.LIVE, never
        // local, and has no media name.
        if (!TextUtils.isEmpty(requestInfo.vid)) {
            LogUtils.e("TVK", "createMediaInfo RequestInfo");
            MediaInfo.Builder builder = new MediaInfo.Builder(EduVodDataSourceType.EduVodDataSourceTypeTVK, requestInfo.vid)
                    .setDefinitionInfo(new DefinitionInfo(SettingUtil.getVodQualityDef(), null))
                    .setMediaType(MediaType.LIVE)
                    .setIsLocalVideo(false)
                    .setPlayPosition(0L)
                    .setPlaySpeedRatio(1.0f)
                    .setCourseId(requestInfo.courseId)
                    .setTermId(requestInfo.termId);
            mediaInfo = builder.build();
        }

        return mediaInfo;
    }

    /**
     * 创建MediaInfo
     * @param videoInfo 播放信息
     * @param taskInfo 播放的任务
     * @param type QCloud/TVK
     * @return MediaInfo
     */
    public static MediaInfo createMediaInfo(PlayBackVideoInfo videoInfo, TaskItemInfo taskInfo, EduVodDataSourceType type) {
        // Any type other than QCloud, including null, is paired with the VOD task type for the
        // download lookup.
        DownloadTaskType taskType = DownloadTaskType.VOD;
        if (type == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
            taskType = DownloadTaskType.QCLOUD;
        }
        boolean isLocalFile = CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(videoInfo.vid, taskType);
        MediaInfo.Builder builder = new MediaInfo.Builder(type, videoInfo.vid)
                .setMediaName(videoInfo.video_name)
                .setDuration(videoInfo.videolength * 1000)
                .setMediaType(MediaType.VOD);
        builder.setDefinitionInfo(new DefinitionInfo(SettingUtil.getVodQualityDef(), null));
        builder.setIsLocalVideo(isLocalFile);   // 设置是否是本地视频
        builder.setPlayPosition(0L);
        builder.setPlaySpeedRatio(1.0f);
        // taskInfo.taskCourseInfo must be non-null, since its ids are read directly.
        builder.setCourseId(taskInfo.taskCourseInfo.courseId);
        builder.setTermId(taskInfo.taskCourseInfo.termId);

        return builder.build();
    }
}
