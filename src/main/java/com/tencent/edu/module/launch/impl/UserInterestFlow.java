/*
 * Launch step that asks FitInterestMgr, asynchronously, whether a fitted-interest home page should
 * be shown. When the answer is yes and carries data, it jumps to that page and finishes the
 * activity. Otherwise it records "interestIsFetched" in UserDB on a worker thread and moves on. In
 * the normal path, moving on means calling onNext, and it calls onNext directly if the host is
 * gone by the time the callback arrives. In the forced path, reached through handleInterestGuide,
 * it opens a page itself and finishes the given activity.
 */
package com.tencent.edu.module.launch.impl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.module.launch.framework.LifecycleWorkFlow;
import com.tencent.edu.module.route.EduRouter;
import com.tencent.edu.module.userinterest.UserInterestGuideActivity;
import com.tencent.edu.module.userinterest.data.FitInterestMgr;
import com.tencent.edu.module.userinterest.data.UserInterestInfo;

public class UserInterestFlow extends LifecycleWorkFlow {

    private static final String TAG = "UserInterestFlow";

    @Override
    public boolean intercept() {
        return true;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public String getTag() {
        return "userInterest";
    }

    private void checkInterestGuide(final boolean forceGuide, final Activity activity) {
        FitInterestMgr.fetchIsFitInterestNeedShow(new FitInterestMgr.FitCallback() {
            @Override
            public void onResult(boolean showFit, String data) {
                // Forced calls skip the host check because they act on the activity passed in.
                if (forceGuide) {
                    handleFitResult(true, showFit, data, activity);
                    return;
                }
                if (getHost() == null) {
                    // 宿主页面已不存在时直接进入下一步
                    openNextPage(false, FlowIntent.buildHomePageParams(), null);
                    return;
                }
                handleFitResult(false, showFit, data, activity);
            }
        });
    }

    private void handleFitResult(final boolean forceGuide, boolean showFit, final String data, Activity activity) {
        LogUtils.i(TAG, "onFitInterestResult showFit: " + showFit + " data effect: " + !TextUtils.isEmpty(data));
        // Data that is non-null but empty still takes this branch, even though the log line above
        // reports it as having no effect.
        if (showFit && data != null) {
            FitInterestMgr.jump2HomePageWithFitUri(data);
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                UserDB.writeValue("interestIsFetched", "1");
            }
        });
        openNextPage(forceGuide, FlowIntent.buildHomePageParams(), activity);
    }

    private void openNextPage(boolean forceGuide, Bundle data, Activity activity) {
        if (!forceGuide) {
            onNext();
            return;
        }
        if (data != null) {
            Object pindex = data.get("key_page_index");
            // A missing index counts as 0, and a value that is not an Integer makes the cast
            // throw.
            int pageIndex = pindex == null ? 0 : (int) pindex;
            // Only index 3 opens the interest guide with the serialized info from the flow
            // arguments, and in that case the activity is left open.
            if (pageIndex == 3) {
                UserInterestInfo interestInfo = (UserInterestInfo) getArguments().getSerializable("key_interest_info");
                UserInterestGuideActivity.startUserInterestGuideActivity(AppRunTime.getInstance().getCurrentActivity(), interestInfo);
                return;
            }
        }
        EduRouter.jumpToHomePage();
        if (activity != null) {
            activity.finish();
        }
    }

    public void handleInterestGuide(boolean forceGuide, Activity activity) {
        checkInterestGuide(forceGuide, activity);
    }

    @Override
    public void onProcess() {
        handleInterestGuide(false, getHost());
    }
}
