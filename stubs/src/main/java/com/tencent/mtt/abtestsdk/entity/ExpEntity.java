// Stand-in for the A/B test SDK (not served): only the members the app calls.
package com.tencent.mtt.abtestsdk.entity;

import java.util.HashMap;
import java.util.Map;

/** One experiment and the arm (assignment) this user is in. */
public class ExpEntity {
    private static final String DEFAULT_ASSIGNMENT = "default";

    private final String expName;
    private String assignment = "";
    private String grayId = "";
    private final Map<String, String> params = new HashMap<>();

    public ExpEntity(String expName) {
        this.expName = expName;
    }

    public String getExpName() {
        return expName;
    }

    public String getAssignment() {
        return assignment;
    }

    public void setAssignment(String assignment) {
        this.assignment = assignment;
    }

    public String getGrayId() {
        return grayId;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** True when the user is in no arm of the experiment. */
    public boolean isDefaultRomaExp() {
        return assignment == null || assignment.isEmpty() || DEFAULT_ASSIGNMENT.equals(assignment);
    }

    @Override
    public String toString() {
        return "ExpEntity{expName=" + expName + ", assignment=" + assignment + ", grayId=" + grayId + ", params=" + params + "}";
    }
}
