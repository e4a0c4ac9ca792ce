package com.tencent.edu.module.course.task.top;

import com.tencent.edu.module.campaign.bean.HookItemBean;
import com.tencent.edu.module.course.detail.model.CourseCopyrightEntity;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;

public interface ICourseTaskTopView {
    // 视频暂停广告
    public void setVideoPauseBanner(HookItemBean videoPauseBanner);

    public void setPunishmentTipView();

    /**
     * Takes a visibility flag, three int values for icon, background and text colour, and a button
     * id; the interface itself does not say what kind of ids these ints are.
     */
    public void setCertificateView(boolean visible, int icon, int bg, int text_color, int btn_id);

    // 设置就业权益的状态
    public void setEmploymentRightsPartView(boolean visible, String btn_text, String top_text, String bottom_text);

    public void showCertificateTip(String ticket, String word, String year);

    // 更新topcover 的状态数据
    public void updateTopCoverView(TaskItemInfo taskItemInfo);

    // 更新topcover 的状态数据
    public void updateTopCoverView(ChapterInfo chapterInfo, int position);

    public void updateTaskCourseInfo(TaskCourseInfo taskCourseInfo);

    public void setRedPointView(String project_name);

    // 设置顶部课程的版权信息
    public void setCopyright(CourseCopyrightEntity copyrightEntity);

    public void setForbidCache();

    public void setHomeworkView(boolean visible, String buttonText, int mAppendActivityId,
                                String courseId);

    /**
     * Sits alongside the two updateTopCoverView overloads; what the default cover looks like is
     * left to the implementing view.
     */
    public void recoverDefaultCover();
}
