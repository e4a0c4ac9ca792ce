package com.tencent.edu.module.coursedetail.widget;

import java.io.Serializable;

/**
 * Task counts per kind; only non-zero counts appear in the summary line.
 */
public class CourseDetailContentsLayoutView$TaskSummaryInfo
        implements Serializable
{
    /**
     * A fixed id keeps earlier serialized instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = -3897048136071863319L;
    public int mExamNum;
    public int mFileNum;
    public int mLiveNum;
    public int mVideoNum;
}
