/*
 * Checks whether the logged-in account may study a course term, using HttpModel.checkSmartCampus,
 * and shows a no-permission dialog when it may not. isNeedCheckRight keys results by term id plus
 * asset account id in two static maps, one for class_right and one for type. A cached entry
 * answers at once; otherwise the network result is cached on the UI thread. Callers learn the
 * outcome from the return value and, after a network check, from ICheckCallback, which is called
 * only when access is granted. isThirdCourse separately tests one bit of a course flag word.
 */
package com.tencent.edu.module.course.common;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.http.util.GsonUtil;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class CourseAuthPresenter {
    private static final String TAG = "CourseAuthPresenter";
    /**
     * Holds the last non-empty redirect_login_url from a denied check. An empty URL never
     * overwrites it.
     */
    private static String redirectLoginUrl;

    //key cache
    private static final HashMap<String, Integer> rightCache = new HashMap<>();
    /**
     * Filled in step with rightCache under the same keys. Its value is passed to
     * showNoRightDialog.
     */
    private static final HashMap<String, Integer> typeCache = new HashMap<>();

    /**
     * Empties both maps, so the next isNeedCheckRight for any key goes back to the network.
     */
    public static void clearCache(){
        rightCache.clear();
        typeCache.clear();
    }
    private static void checkSmartCampusRight(String termId, final IRequestCallback callback) {
        // An empty term id fails at once, calling onError synchronously without sending a request.
        if (TextUtils.isEmpty(termId)) {
            LogUtils.i(TAG, "termId null");
            callback.onError();
            return;
        }
        HttpModel.checkSmartCampus(termId, new JsonDataObserver() {
            @Override
            public void onSuccessWithResult(@NotNull JsonObject result) {
                LogUtils.i(TAG, "result:" + result.toString());
                // class_right defaults to 0 when absent, and callers treat 0 as having access.
                int classRight = GsonUtil.getInt(result, "class_right", 0);
                String redirectUrl = GsonUtil.getString(result, "redirect_login_url");
                int type = GsonUtil.getInt(result, "type");
                LogUtils.i(TAG, "classRight:" + classRight + ",redirectLoginUrl:" + redirectUrl + ",type:" + type);
                callback.onSuccess(classRight, redirectUrl, type);
            }

            @Override
            public void onError(int errCode, @NotNull String errMsg) {
                LogUtils.e(TAG, "checkSmartCampus request error,code:" + errCode + ",msg:" + errMsg);
                callback.onError();
            }
        });
    }

    private static void showNoRightDialog(Context context, int type) {
        // Both buttons dismiss the dialog. The right button also shows a toast repeating the
        // message.
        final EduCustomizedDialog dialog = DialogUtil.createDialog(context, null, "暂无学习权限，可能是您非本校/本企业用户或您不在本课程权限名单中\n是否更换登录帐号？", "返回", "更换帐号", new EduCustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                dialog.dismiss();
            }
        }, new EduCustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                dialog.dismiss();
                ToastUtil.showToast("暂无学习权限，可能是您非本校/本企业用户或您不在本课程权限名单中,请更换登录帐号");
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setLeftBtnColor(Color.parseColor("#ff03101B")).setMsgPosition(1).setMsgColor(Color.parseColor("#ff03101B"));
        dialog.show();

    }

    public static boolean isNeedCheckRight(final Context context, final String termId, final ICheckCallback callback) {
        final String assetId = KernelUtil.getAssetAccountId();
        // The key joins term and account. For example, term 123 with asset id A gives "123_A", so
        // a result cached for one account is not reused for another.
        final String key = termId + "_" + assetId;
        if (rightCache.containsKey(key)) {
            Integer val = rightCache.get(key);
            int classRight = 0;
            if (null != val) {
                classRight = val;
            }
            LogUtils.i(TAG, assetId + " get cache classRight:" + classRight);

            // A cached 0 means access. The method returns false and never calls the callback.
            if (classRight == 0) {
                return false;
            }
            Integer val2 = typeCache.get(key);
            int type = 0;
            if (null != val2) {
                type = val2;
            }
            // A cached denial shows the dialog again and returns true without any request.
            showNoRightDialog(context, type);
            return true;
        }
        checkSmartCampusRight(termId, new IRequestCallback() {
            @Override
            public void onSuccess(final int classRight, final String redirectUrl, final int type) {
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both maps are written inside the UI-thread runnable, before the callback
                        // or dialog runs.
                        rightCache.put(key, classRight);
                        typeCache.put(key, type);
                        if (classRight == 0) {
                            callback.onResult(true);
                        } else {
                            if (!TextUtils.isEmpty(redirectUrl)) {
                                redirectLoginUrl = redirectUrl;
                            }
                            showNoRightDialog(context, type);
                        }
                    }
                });
            }

            @Override
            public void onError() {
                // On failure only a toast appears. Nothing is cached and the callback is never
                // called, so a later call retries.
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        Tips.showShortToast(R.string.net_work_error);
                    }
                });

            }
        });
        // Returns true whenever a network check starts, even if access is granted later; in that
        // case callers continue only through onResult(true).
        return true;
    }

    public interface ICheckCallback {
        void onResult(boolean isSuc);
    }

    /**
     * 判断是否要接入的第三方的课程
     *
     * @return true,第三方课程，否则false
     */
    public static boolean isThirdCourse(int flagInfo) {
        // This tests bit 22. For example, flagInfo 4194304 (1 << 22) returns true, while 4194303
        // returns false.
        int mask = 1 << 22;
        return (flagInfo & mask) != 0;
    }

    public interface IRequestCallback {
        void onSuccess(int classRight, String redirectUrl, int type);

        void onError();
    }
}
