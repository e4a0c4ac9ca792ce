/*
 * Holds the state behind one Next task detail screen: the course, the current Part and Lesson, and
 * the current task's video ids. setIntent loads the course and lesson from intent extras.
 * getTaskById searches the course tree, and on a hit it replaces this state and records the
 * last-learning ids in NextDegreeCourseMgr. getDetailURL and getMediaInfoPacket read that state to
 * build the H5 detail address and the player packet. courseInfo must be set, normally through
 * setIntent, before getTaskById or getMediaInfoPacket is called, because both dereference it.
 */
package com.tencent.edu.module.nextdegree.model;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.MediaType;
import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.bean.Part;
import com.tencent.edu.module.nextdegree.bean.TaskInfo;
import com.tencent.edu.module.nextdegree.bean.WebCatalogBean;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;

import java.io.Serializable;

/**
 * Function:Next 课程详情Model
 */
public class NextDegreeSubTaskModel {
    /**
     * Placeholders in order: course_id, term_id, ch_id, vch_id, taid.
     */
    private static final String DETAIL_URL_FORMAT = "https://m.classroom" +
            ".example/nextTaskDetail.html?_bid=167&_wv=4097&course_id=%s&term_id=%s&ch_id=%s&vch_id=%s&taid=%s";

    private String vid;
    private String qcloudFid;
    private NextDegreeCourseInfo courseInfo;
    private String videoName;
    private String taskId;
    private Lesson lesson;
    private Part currentPart;
    private String bizInfo;


    public NextDegreeCourseInfo getCourseInfo() {
        return courseInfo;
    }

    public String getCurTaskId() {
        return taskId;
    }

    public Part getCurrentPart() {
        return currentPart;
    }

    /**
     * 构造详情的H5地址
     */
    public String getDetailURL(String taskId) {

        // A null or empty argument keeps the stored taskId; a non-empty one replaces it for later
        // calls too.
        if (!TextUtils.isEmpty(taskId)) {
            this.taskId = taskId;
        }

        // Example: courseId "12", termId "34", chId 5, part id 6 and taskId "t7" give a query
        // ending in course_id=12&term_id=34&ch_id=5&vch_id=6&taid=t7. Without a course or part, a
        // fixed address is returned instead.
        if (null != courseInfo && null != currentPart) {
            return String.format(DETAIL_URL_FORMAT, courseInfo.courseId, courseInfo.termId,
                    courseInfo.chId, currentPart.id, this.taskId);
        } else {
            return "https://classroom.example";
        }
    }

    public MediaInfoPacket getMediaInfoPacket() {
        String fid = null;
        EduVodDataSourceType sourceType = null;
        DownloadTaskType taskType = null;

        // A QCloud fid takes priority over a TVK vid. If both are empty, fid, sourceType and
        // taskType stay null and are passed on as null.
        if (!TextUtils.isEmpty(qcloudFid)) {
            fid = qcloudFid;
            sourceType = EduVodDataSourceType.EduVodDataSourceTypeARMQCloud;
            taskType = DownloadTaskType.QCLOUD;
        } else if (!TextUtils.isEmpty(vid)) {
            fid = vid;
            LogUtils.e("TVK", "getMediaInfoPacket");
            sourceType = EduVodDataSourceType.EduVodDataSourceTypeTVK;
            taskType = DownloadTaskType.VOD;
        }

        boolean isLocalFile = CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(fid, taskType);


        MediaInfo.Builder builder = new MediaInfo.Builder(sourceType, fid);
        builder.setMediaName(videoName)
                .setMediaType(MediaType.VOD)
                .setDefinitionInfo(new DefinitionInfo(SettingUtil.getVodQualityDef(), null))
                .setIsLocalVideo(isLocalFile)
                .setPlayPosition(0)
                .setPlaySpeedRatio(EduMediaPlayer.getInstance().getSpeedRatioType().ratio)
                .setCourseId(courseInfo.courseId)
                .setTermId(courseInfo.termId);
        MediaInfo mediaInfo = builder.build();
        MediaInfoPacket packet = new MediaInfoPacket(mediaInfo);

        packet.taskId = taskId;
        packet.mRatio = EduMediaPlayer.getInstance().getSpeedRatioType().ratio;
        packet.coverUrl = courseInfo.cover_url;
        packet.termId = courseInfo.termId;
        packet.courseId = courseInfo.courseId;
        // The source defaults to 0 and becomes 1 only when the task is found and is a playback
        // task.
        packet.source = 0;
        // This lookup overwrites vid, qcloudFid, videoName, taskId, lesson, currentPart and the global
        // last-learning ids. The media info above was already built, so this packet is not
        // affected.
        Lesson taskById = getTaskById(taskId);
        if (null != taskById && taskById.isPlaybackTask()) {
            packet.source = 1;
        }
        // Requires a lesson, which setIntent sets from the "course_task" extra and getTaskById
        // updates on a hit; courseInfo must also be set.
        TaskInfo task = lesson.task;
        packet.lessonId = task.csId;
        packet.lessonName = task.name;
        packet.courseName = courseInfo.courseName;
        return packet;
    }

    /**
     * The catalog's tid is the task id.
     */
    public Lesson getTaskById(WebCatalogBean webCatalog) {
        // webCatalog must not be null.
        return getTaskById(webCatalog.tid);
    }

    public String getTermId() {
        // Returns an empty string when no course is loaded.
        return courseInfo != null ? courseInfo.termId : "";
    }

    public boolean isLocalVideo() {

        String fid = null;
        DownloadTaskType taskType = null;

        // Uses the same priority as getMediaInfoPacket, and returns false without asking the
        // download manager when neither id is set.
        if (!TextUtils.isEmpty(qcloudFid)) {
            fid = qcloudFid;
            taskType = DownloadTaskType.QCLOUD;
        } else if (!TextUtils.isEmpty(vid)) {
            fid = vid;
            taskType = DownloadTaskType.VOD;
        } else {
            return false;

        }

        return CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(fid, taskType);
    }

    public void setBizInfo(String bizInfo) {
        this.bizInfo = bizInfo;
    }

    /**
     * Note the parameter order: vid comes before the QCloud fid.
     */
    public void setInfo(String vid, String qFId, String videoName, String taskId) {
        qcloudFid = qFId;
        this.vid = vid;
        this.videoName = videoName;
        this.taskId = taskId;
    }

    public void setIntent(Intent intent) {

        if (null == intent) {
            return;
        }
        if (intent.hasExtra("course_info")) {
            Serializable xd = intent.getSerializableExtra("course_info");
            // courseInfo is replaced only when the extra really is a NextDegreeCourseInfo;
            // otherwise the previous value stays.
            if(xd instanceof NextDegreeCourseInfo) {
                courseInfo = (NextDegreeCourseInfo) xd;
            }
            currentPart = courseInfo.getCurrentPart();

            // The lesson extra is read only when course_info is present.
            if (intent.hasExtra("course_task")) {
                lesson = (Lesson) intent.getSerializableExtra("course_task");
            }
            // Copies the lesson's video ids, name and task id into this model's fields.
            if (null != lesson) {
                setInfo(lesson.getVid(), lesson.getQCloudFid(), lesson.getVideoName(), lesson.getTaskId());
            }
        }
    }

    public Lesson getTaskById(String taskId) {
        // Linear walk over parts, then chapters, then lessons; the first lesson whose task id
        // equals the argument wins. On a miss it returns null and changes no state.
        for (Part part : courseInfo.m_PartList) {
            for (Chapter chapter : part.classList) {
                for (Lesson lesson : chapter.section) {
                    if (lesson.getTaskId().equals(taskId)) {

                        // On a hit, updates the current part, the global last-learning task,
                        // chapter and part ids, and this model's video fields and lesson.
                        currentPart = part;
                        NextDegreeCourseMgr.get().setLastLearningTaskId(taskId);
                        NextDegreeCourseMgr.get().setLastChapterId(chapter.id);
                        NextDegreeCourseMgr.get().setLastLearningPartId(part.id);

                        vid = lesson.getVid();
                        qcloudFid = lesson.getQCloudFid();
                        videoName = lesson.getVideoName();
                        this.taskId = lesson.getTaskId();
                        this.lesson = lesson;

                        return lesson;
                    }
                }
            }
        }
        return null;
    }

}
