package com.tencent.edu.module.coursedetail.widget;

import com.tencent.edu.module.course.common.data.CourseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What the consult dialog shows: the agency's service QQs and study groups, its avatar, and whether
 * it is an entrusted agency (wtAgencyFlag 1). Built by ConsultDialogWrapper from a course or package.
 */
public class ConsultInfo {
    public String courseId = "";
    public String agencyId = "";
    public int wtAgencyFlag;
    public String agentImageUrl;
    public List<CourseInfo.ServiceQQ> serviceQQs = new ArrayList<>();
    public List<CourseInfo.ConsultGroupQQ> consultGroups = new ArrayList<>();

    public ConsultInfo(ConsultDialogWrapper wrapper) {
    }
}
