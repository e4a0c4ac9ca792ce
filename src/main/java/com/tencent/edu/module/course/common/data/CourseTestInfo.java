/*
 * Holds the A/B test ids gathered for a course page and copies them into the report info of the
 * hosting activity; it also stores the force-bind-phone experiment assignment and maps it to a
 * test id and a hit flag.
 */
package com.tencent.edu.module.course.common.data;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.framework.app.AbstractBaseActivity;
import com.tencent.edu.framework.data.ABTestInfo;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.framework.data.TestId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseTestInfo {
    public static final String FORCE_BIND_PHONE = "force_bind_phone";
    private Map<String, TestId> testIds;
    private List<String>        testIdModules  = new ArrayList<>();
    private String forceBindPhoneAssignment;

    /**
     * The module list always holds FORCE_BIND_PHONE, so buildTestIdsReport attaches the ids to
     * that module.
     */
    public CourseTestInfo() {
        testIdModules.add(FORCE_BIND_PHONE);
    }

    public void addTestId(String id, String value) {
        addTestId(id, value, "");
    }

    /**
     * Pairs with an empty id or value are dropped; the map is created on the first accepted pair,
     * and a repeated id replaces the earlier TestId.
     */
    public void addTestId(String id, String value, String assignment) {
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(value)) {
            if (testIds == null) {
                testIds = new HashMap<>();
            }

            TestId testId = new TestId(value, assignment);
            testIds.put(id, testId);
        }
    }

    /**
     * Does nothing unless ids were added and the context is an AbstractBaseActivity with non-null
     * mReportInfos. It reuses the existing ABTestInfo or makes one, adds every id, stores it back,
     * and sets the test id string built from the attached ids.
     */
    public void buildTestIdsReport(Context context) {
        if (testIds != null && !testIds.isEmpty() && context instanceof AbstractBaseActivity) {
            ReportExtraInfo reportInfos = ((AbstractBaseActivity) context).mReportInfos;
            if (reportInfos != null) {
                ABTestInfo abTestInfo = reportInfos.getABTestInfo();
                if (abTestInfo == null) {
                    abTestInfo = new ABTestInfo();
                }

                abTestInfo.attachToModule(testIdModules);
                for (Map.Entry<String, TestId> entry : testIds.entrySet()) {
                    abTestInfo.addTestId(entry.getKey(), entry.getValue());
                }

                reportInfos.setABTestInfo(abTestInfo);
                reportInfos.setTestId(TestId.toString(abTestInfo.getAttachTestId()));
            }
        }
    }

    public String getForceBindPhoneAssignment() {
        return forceBindPhoneAssignment;
    }

    /**
     * Returns "1001" only for the exact B assignment string; null or any other assignment gives
     * "1002".
     */
    public String getForceBindPhoneTestId() {
        if ("exp_coursedetail_phonenumber_mustbinding_B".equals(getForceBindPhoneAssignment())) {
            return "1001";
        }

        return "1002";
    }

    public boolean isHitTestForceBindPhone() {
        return "exp_coursedetail_phonenumber_mustbinding_B".equals(getForceBindPhoneAssignment());
    }

    public void setForceBindPhoneAssignment(String assignment) {
        forceBindPhoneAssignment = assignment;
    }
}
