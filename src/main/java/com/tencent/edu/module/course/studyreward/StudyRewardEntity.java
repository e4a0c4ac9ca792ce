/*
 * Plain holder for the user's study statistics copied from the server response; duration is
 * seconds.
 */
package com.tencent.edu.module.course.studyreward;

public class StudyRewardEntity {
    public long todayStudyDuration; // 这个是秒
    public long todayStudyCredits;
    public int rank;
    public int creditsDayLimit;
    public long totalStudyCredits;
    public int exchangeRate;
}
