package com.tencent.edu.module.userinterest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.route.EduRouter;
import com.tencent.edu.module.userinterest.data.FitInterestMgr;
import com.tencent.edu.module.userinterest.data.UserInterestConfig;
import com.tencent.edu.module.userinterest.data.UserInterestInfo;

import java.util.ArrayList;

/**
 * Shown between the interest guide and the home page: saves the picked interests, then opens the
 * home page (or, from the welfare page, just closes).
 */
public class PreHomePageActivity extends Activity {
    private static final String TAG = "PreHomePageActivity";
    private static final String KEY_INTEREST_INFO = "key_interest_info";
    private static final String KEY_IS_WELFARE = "key_is_welfare";
    private static final String KEY_INTEREST_TYPES = "key_interest_types";

    private final UserInterestConfig interestConfig = new UserInterestConfig();
    private boolean isWelfare;

    public static void startPreHomePageActivity(Context context, UserInterestInfo info, boolean isWelfare,
                                                ArrayList<Integer> interestTypeList) {
        Intent intent = new Intent(context, PreHomePageActivity.class);
        intent.putExtra(KEY_INTEREST_INFO, info);
        intent.putExtra(KEY_IS_WELFARE, isWelfare);
        intent.putIntegerArrayListExtra(KEY_INTEREST_TYPES, interestTypeList);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        Intent intent = getIntent();
        isWelfare = intent.getBooleanExtra(KEY_IS_WELFARE, false);
        UserInterestInfo info = (UserInterestInfo) intent.getSerializableExtra(KEY_INTEREST_INFO);
        LogUtils.i(TAG, "save interests " + intent.getIntegerArrayListExtra(KEY_INTEREST_TYPES));
        if (info == null) {
            enterNextPage();
            return;
        }
        interestConfig.setDataUpdateCallback(new UserInterestConfig.IUserInterestUpdateCallback() {
            @Override
            public void onUpdateFinish() {
                FitInterestMgr.setAlreadyShowInterest();
                enterNextPage();
            }

            @Override
            public void onUpdateError(int errorCode, String errorMessage) {
                LogUtils.e(TAG, "save interests failed: " + errorCode + " " + errorMessage);
                enterNextPage();
            }
        });
        interestConfig.updateUserInterest(info);
    }

    private void enterNextPage() {
        if (isFinishing()) {
            return;
        }
        if (!isWelfare) {
            EduRouter.jumpToHomePage();
        }
        finish();
    }
}
