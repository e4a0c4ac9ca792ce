package com.tencent.edu.download;

/**
 * 下载任务实体的抽象，
 * 内部可能包含多个子文件的下载，这些子文件的下载统一称为TransferTask
 */
public abstract class DownloadTask extends TransferTaskGroup {
    /**
     * 任务Id，唯一标识
     */
    public static final String TASK_ID_KEY = "task_id";

    /**
     * 课程id
     */
    public static final String COURSE_ID_KEY = "course_id";

    /**
     * 学期id
     */
    public static final String TERM_ID_KEY = "term_id";

    /**
     * 任务名称
     */
    public static final String TASK_NAME_KEY = "task_name";

    /**
     * 视频时长
     */
    public static final String VIDEO_DURATION_KEY = "video_duration";

    /**
     * 课时id
     */
    public static final String LESSON_ID_KEY = "lesson_id";

    /**
     * 课时名字
     */
    public static final String LESSON_KEY = "lesson";

    /**
     * 章节id
     */
    public static final String CHAPTER_ID_KEY = "chapter_id";

    /**
     * 章节名字
     */
    public static final String CHAPTER_KEY = "chapter";

    /**
     * 相对课时序号
     */
    public static final String RELATIVE_LESSON_INDEX_KEY = "relative_lesson_index";

    /**
     * 学期过期时间点
     */
    public static final String TERM_EXPIRED_MS_KEY = "term_expired_ms";

    /**
     * 视频vid
     */
    public static final String VIDEO_ID_KEY = "video_id";

    /**
     * 水印
     */
    public static final String WATER_MASK_KEY = "water_mask";

    /**
     * 版权文字
     */
    public static final String COPYRIGHT_KEY = "copyright";

    /**
     * 标识下载数据来源
     */
    public static final String SOURCE_KEY = "source";

    /**
     * requestId becomes the group's reqId, which alone decides equals and hashCode.
     */
    public DownloadTask(String requestId) {
        super(requestId);
    }

    /**
     * String getters use optString with a null default, so an absent key gives null.
     */
    public String getCopyright() {
        return getExtra(COPYRIGHT_KEY);
    }

    public String getCourseId() {
        return getExtra(COURSE_ID_KEY);
    }

    /**
     * Reads 0 when unset, so a stored 0 cannot be told apart from a missing lesson id.
     */
    public int getLessonId() {
        return getIntExtra(LESSON_ID_KEY, 0);
    }

    public String getLessonName() {
        return getExtra(LESSON_KEY);
    }

    /**
     * Returns 2 when no source has been stored.
     */
    public int getSource() {
        return getIntExtra(SOURCE_KEY, 2);
    }

    public String getTaskId() {
        return getExtra(TASK_ID_KEY);
    }

    public String getTaskName() {
        return getExtra(TASK_NAME_KEY);
    }

    public String getTermId() {
        return getExtra(TERM_ID_KEY);
    }

    public long getVideoDuration() {
        return getLongExtra(VIDEO_DURATION_KEY, 0L);
    }

    public String getVideoId() {
        return getExtra(VIDEO_ID_KEY);
    }

    public String getWaterMask() {
        return getExtra(WATER_MASK_KEY);
    }

    public void setCopyright(String copyright) {
        putExtra(COPYRIGHT_KEY, copyright);
    }

    public void setCourseId(String courseId) {
        putExtra(COURSE_ID_KEY, courseId);
    }

    public void setLessonId(int lessonId) {
        putExtra(LESSON_ID_KEY, lessonId);
    }

    public void setLessonName(String lessonName) {
        putExtra(LESSON_KEY, lessonName);
    }

    public void setSource(int source) {
        this.putExtra(SOURCE_KEY, source);
    }

    public void setTaskId(String s) {
        this.putExtra(TASK_ID_KEY, s);
    }

    public void setTaskName(String taskName) {
        this.putExtra(TASK_NAME_KEY, taskName);
    }

    public void setTermId(String termId) {
        this.putExtra(TERM_ID_KEY, termId);
    }

    /**
     * Stored as a long; getVideoDuration gives 0 when absent.
     */
    public void setVideoDuration(long duration) {
        putExtra(VIDEO_DURATION_KEY, duration);
    }

    public void setVideoId(String videoId) {
        putExtra(VIDEO_ID_KEY, videoId);
    }

    /**
     * The int is stored as its decimal string, so setWaterMask(1) reads back as "1" from
     * getWaterMask.
     */
    public void setWaterMask(int waterMask) {
        putExtra(WATER_MASK_KEY, String.valueOf(waterMask));
    }
}
