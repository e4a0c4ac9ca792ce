/*
 * Declares what the top part of a course detail page must offer: starting or pausing video for a
 * task item, orientation and cover reset, action bar title, transparency and favourite state,
 * preview and pause-banner display, and scroll offset.
 */
package com.tencent.edu.module.course.flutter;

import com.tencent.edu.module.campaign.bean.HookItemBean;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;

public interface IFCourseDetailTopView {
    /**
     * Returns a boolean, so callers can learn whether playback was started for the given task
     * item.
     */
    boolean playVideo(TaskItemInfo itemInfo, boolean login, boolean NeedRefreshView);

    void setScrolledOffset(double offset);

    void setShareDistributionType(String shareDistributionType);

    void pausePlay();

    void backToPortrait();

    void recoverDefaultCover();

    void setActionTitle(String title);

    void setActionBarTrans(boolean isTrans);

    void updateActionBarFav(boolean showCollect, boolean isCollect);

    void showPreviewView(boolean showPreView, boolean trySeeButton,
                         String trySeeBtnTxt, int warmTxt, String warmKind);

    void setVideoPauseBanner(HookItemBean bean);
}
