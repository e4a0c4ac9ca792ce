/*
 * Holds one work entry of the study plan: parseWorkRecord fills it from a WorkRecord, and
 * StudyPlanVideoItemView reads it to draw the row.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.fragment;

/**
 * @see com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanBaseEntity
 */
public class StudyPlanVideoEntity extends StudyPlanBaseEntity {
    /**
     * workId, contentId and learnProgress are not set by StudyPlanRequester.parseWorkRecord.
     */
    public String workId;
    public String contentId;
    public long learnProgress;

    public String coverUrl;
    public String workName; // 作品名称
    public long studyProgress;  // 这个是作品的学习进度
    public String latestResId; // 最近一条资源的id
    public long latestResProgress; // 最近一条资源学习进度
    public String latestResName; // 最近一条资源名称
    public long resCount; // 作品资源总数
    public int resLength; // 作品资源长度
    public long sortTime; // 排序时间
    public String authorId; // 作品作者id
    public int workType; // 作品类型
    public int latestResSeqId; // 最近资源的seqId
}
