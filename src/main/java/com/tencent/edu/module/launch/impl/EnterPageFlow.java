/*
 * Final launch step: reads a page index from the flow arguments, opens the home page, the login
 * page, the interest guide or a pending URI, then finishes the host activity. Index values and
 * keys come from FlowExtra and are set by FlowIntent builders, or by LoginFlow when it falls back
 * to login. Push links found on the host intent are routed through PushUriUtils in place of the
 * plain home page.
 */
package com.tencent.edu.module.launch.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.launch.framework.LifecycleWorkFlow;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.login.mgr.LoginParams;
import com.tencent.edu.module.userinterest.UserInterestGuideActivity;
import com.tencent.edu.module.userinterest.data.UserInterestInfo;

public class EnterPageFlow extends LifecycleWorkFlow {


    public EnterPageFlow() {
    }

    /**
     * Opens home through the app's own openpage URI rather than by starting an activity directly.
     */
    private void jumpToHomePage() {
        LocalUri.jumpToEduUri("tencentedu://openpage/homepage");
    }


    /**
     * 根据 bundle 中的 pageIndex, 跳转到相应的页面
     *
     * @param homePageIndex 页面标识
     */
    private void jumpByPageIndex(int homePageIndex) {
        // With no host, nothing opens and nothing is finished, because the finish call at the end
        // needs the activity.
        Activity activity = this.getHost();
        if (activity == null) {
            return;
        }
        switch (homePageIndex) {
            case FlowExtra.homePageIndex:
                Intent intent = activity.getIntent();
                // A push link carried by the launch intent takes priority over the plain home
                // page.
                Uri pendingUri = PushUriUtils.solvePushUri(intent);
                if (pendingUri != null) {
                    PushUriUtils.jumpWithPendingUri(activity, pendingUri);
                } else {
                    jumpToHomePage();
                }
                break;
            case FlowExtra.loginPageIndex:
                // Passes the host intent's jump_uri extra into the default login params; it is
                // null when there is no intent or no such extra.
                String jumpUri = activity.getIntent() != null ? activity.getIntent().getStringExtra("jump_uri") : null;
                LoginRouter.login(activity, LoginParams.getDefault().showGuest().hideClose().setUri(jumpUri));
                break;
            case FlowExtra.interestPageIndex:
                if (getArguments() != null) {
                    // The serialized interest info is cast back to UserInterestInfo; without
                    // arguments the flow falls back to home.
                    UserInterestGuideActivity.startUserInterestGuideActivity(activity, (UserInterestInfo) getArguments().getSerializable(FlowExtra.interestInfoKey));
                } else {
                    jumpToHomePage();
                }
                break;
            case FlowExtra.pendingUriPageIndex:
                if (getArguments() != null) {
                    // Reads back the URI stored by FlowIntent.buildPendingUriParams as a
                    // Parcelable and casts it to Uri; a missing bundle or value falls back to
                    // home.
                    Parcelable pendingUriP = getArguments().getParcelable(FlowExtra.pendingUriKey);
                    if (pendingUriP != null) {
                        NewHomePageActivity.startWithUri(((Uri) pendingUriP).toString());
                    } else {
                        jumpToHomePage();
                    }
                } else {
                    jumpToHomePage();
                }
                break;
            // Index 0, which onProcess uses when the key is absent, and any unknown value land
            // here and behave like the home case.
            default:
                Intent intent1 = activity.getIntent();
                Uri data = PushUriUtils.solvePushUri(intent1);
                if (data != null) {
                    PushUriUtils.jumpWithPendingUri(activity, data);
                } else {
                    jumpToHomePage();
                }
                break;
        }
        // 确保 host activity 被关闭
        activity.finish();
    }


    @Override
    public String getTag() {
        // LoginFlow hands control to this flow by naming this tag in onNextFlow.
        return FlowTag.tagEnterPage;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }


    @Override
    public void onProcess() {
        // Example: arguments from buildInterestPageParams give 3 and open the interest guide.
        // Arguments without the key give 0 and take the default branch. No arguments at all give
        // homePageIndex. The stored value must be an Integer for the cast to succeed.
        int pageIndex;
        Bundle extra = getArguments();
        if (extra != null) {
            Object pageIndexObj = extra.get(FlowExtra.pageIndexKey);
            pageIndex = pageIndexObj == null ? 0 : (int) pageIndexObj;
        } else {
            pageIndex = FlowExtra.homePageIndex;
        }
        jumpByPageIndex(pageIndex);
    }


}
