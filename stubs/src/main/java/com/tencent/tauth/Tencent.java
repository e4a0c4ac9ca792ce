// Stand-in for the QQ connect SDK (not served): only the members the app calls; the user's answer is what a caller supplied, by default cancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * No QQ app answers here. Sign-in and share report, on the main looper, the answer that a caller
 * set with {@link #setUserAnswer}: null (the default) is a cancel, a {@link UiError} a failure, and
 * anything else (for sign-in, a JSONObject with the account's fields) a completion.
 */
public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static volatile Object userAnswer;

    private final String appId;
    private String accessToken;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /** Sets what the user's next choices give; null means the user cancels. */
    public static void setUserAnswer(Object answer) {
        userAnswer = answer;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    public static boolean isSupportShareToQQ(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Results come straight to the listeners here, never through an activity result. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final Object answer = userAnswer;
        if (answer instanceof JSONObject) {
            accessToken = ((JSONObject) answer).optString("access_token", null);
        }
        answer(listener, answer);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer(listener, userAnswer);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer(listener, userAnswer);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer(listener, userAnswer);
    }

    private static void answer(final IUiListener listener, final Object answer) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer == null) {
                    listener.onCancel();
                } else if (answer instanceof UiError) {
                    listener.onError((UiError) answer);
                } else {
                    listener.onComplete(answer);
                }
            }
        });
    }
}
