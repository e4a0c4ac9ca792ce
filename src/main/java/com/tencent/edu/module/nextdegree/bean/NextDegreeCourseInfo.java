/*
 * Holds a course's catalog as a list of parts, each holding chapters, together with purchase,
 * term, living-task and comment state. Lookup methods scan parts then chapters in list order and
 * return the first match. On a miss they fall back to a part or chapter cached from an earlier
 * hit. Both part lookups write mLastPart, so either can return what the other last found. Comment
 * checks delegate to commentBean and treat a missing bean as not allowed, with reason
 * REASON_OTHER_.
 */
package com.tencent.edu.module.nextdegree.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 下一学历获取课程信息
 * 下一学历目录信息
 */

public class NextDegreeCourseInfo implements Serializable {

    public int payid;
    public int payType;
    public int mAid;
    public int chId;
    public long latest_task_id = 0;
    public long lastPartId = 0;
    public long latestChapterId = 0;
    public String livingTaskId;
    public List<Part> m_PartList = new ArrayList<>();

    public int payStatus;
    public String courseId;
    public String courseName;
    public String termId;
    public String termName;
    public String cover_url;
    public String agency_name;
    public boolean mIsFav;

    public String mLivingTaskId;
    public int streamState;
    public long mLivingPartId;
    public long mFirstPartId = -1;
    public long mFirstChapterId = -1;
    public String mFirstTaskId;
    private Part mLastPart;
    private Chapter mLastApter;
    public long mLivingChapterId;
    public CommentBean commentBean;

    /**
     * Returns null on a miss until some earlier call has matched a chapter id.
     */
    public Chapter getChapterById(long id) {
        for (Part part : m_PartList) {
            for (Chapter chapter : part.classList) {
                if (chapter.id == id) {
                    mLastApter = chapter;
                    return chapter;
                }
            }
        }

        return mLastApter;
    }

    /**
     * Matches against lastPartId, so that field must be set before the call to get a fresh result.
     */
    public Part getCurrentPart() {
        for (Part part : m_PartList) {
            if (part.id == lastPartId) {
                mLastPart = part;
                return part;
            }
        }

        return mLastPart;
    }

    public long getFirstChapterId() {
        return mFirstChapterId;
    }

    public long getFirstPartId() {
        return mFirstPartId;
    }

    public String getFirstTaskId() {
        return mFirstTaskId;
    }

    public long getLivingChapterId() {
        return mLivingChapterId;
    }

    public long getLivingPartId() {
        return mLivingPartId;
    }

    public String getLivingTaskId() {
        return mLivingTaskId;
    }

    public Part getPartByChapterId(long id) {
        for (Part part : m_PartList) {
            for (Chapter chapter : part.classList) {
                if (chapter.id == id) {
                    mLastPart = part;
                    return part;
                }
            }
        }

        return mLastPart;
    }

    public int getReason() {
        if (commentBean == null) {
            return CommentBean.REASON_OTHER_;
        } else {
            return commentBean.getReason();
        }
    }

    public boolean isCanComment() {
        // True only when a bean is present and its status is 0.
        return commentBean != null && commentBean.isCanComment() ? true : false;
    }
}
