// Stand-in for the A/B test SDK (not served): only the members the app calls.
package com.tencent.mtt.abtestsdk.listener;

import com.tencent.mtt.abtestsdk.entity.ExpEntity;

import java.util.List;

public interface GetExperimentListener {
    void getExperimentSucceed(List<ExpEntity> list);

    void getExperimentFailed(int errorCode, String errorMsg);
}
