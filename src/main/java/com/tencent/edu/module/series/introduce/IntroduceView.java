/*
 * Contract through which the presenter pushes album detail, guess-you-like pages, study plan add
 * and delete results, and follow, like and collect states into the album introduce page.
 */
package com.tencent.edu.module.series.introduce;

import com.tencent.getworkdetail.PbGetWorkDetail;
import com.tencent.getworkrecommend.PbGetWorkRecommend;
import com.tencent.pbworkschedule.PBWorkSchedule;

/**
 * 专辑介绍页面view结构
 */
public interface IntroduceView {
    void setIntroduceDetail(PbGetWorkDetail.GetWorkDetailRsp rsp);
    void setGuessYouLikeData(PbGetWorkRecommend.GuessYouLikeRsp guessYouLikeRsp, boolean removeAll);
    void addStudyPlanSuccess(PBWorkSchedule.AddWorkScheduleRsp addWorkScheduleRsp);
    void deleteStudyPlanSuccess(PBWorkSchedule.DelWorkScheduleRsp delWorkScheduleRsp);
    void setFollowStatus(boolean followStatus);
    void setLikeStatus(boolean likeStatus);
    void setCollectStatus(boolean collectStatus);
}
