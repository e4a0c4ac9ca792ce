package com.tencent.edu.framework.data;

import android.text.TextUtils;

import java.util.List;

/**
 * One A/B test assignment: the test id and the algorithm (or group) that was applied.
 */
public class TestId {
    private final String testId;
    private final String algorithm;

    public TestId(String testId, String algorithm) {
        this.testId = testId;
        this.algorithm = algorithm;
    }

    public String getTestId() {
        return testId;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    /**
     * "id" or "id:algorithm".
     */
    @Override
    public String toString() {
        if (TextUtils.isEmpty(algorithm)) {
            return testId == null ? "" : testId;
        }
        return (testId == null ? "" : testId) + ":" + algorithm;
    }

    /**
     * The ids of the list for reports, separated by ';'; "" for null or empty lists.
     */
    public static String toString(List<TestId> testIds) {
        if (testIds == null || testIds.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (TestId id : testIds) {
            if (id == null || TextUtils.isEmpty(id.testId)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(id.toString());
        }
        return sb.toString();
    }
}
