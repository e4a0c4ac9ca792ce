/*
 * Gates entry to the app on the user's consent to an under-fourteen authorization and a child
 * privacy statement, both kept as flags in shared preferences. makeSureUserAgreeAuthorization is
 * the entry point: it answers the caller's FourteenAuthorizationCallback at once when the stored
 * flags allow it, and otherwise shows TeenagerPrivacyDialog, whose under-fourteen link leads on to
 * UnderFourteenDialog. On each dialog's agree path the flags are written before agree is
 * forwarded, so later calls skip the dialogs, while disagree is forwarded without writing
 * anything. The other dialog builders chain the authorization, parent verification and child
 * privacy prompts in the same way and report exposure and click events for each.
 */
package com.tencent.edu.module.login.fourteenauthorization;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.utils.EduLog;
import com.tencent.mobileqq.utils.SharePreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class FourteenAuthorizationMgr {
    private static final String TAG = "FourteenAuthorizationMg";
    /**
     * Preference keys whose stored value becomes non-empty once the matching consent is given; the
     * setters below write "true" and setDisagreeChildPrivacy blanks both.
     */
    private static final String KEY_AGREE_AUTHORIZATION = "KEY_HAS_AGREE_AUTHORIZATION";
    private static final String KEY_AGREE_CHILD_PRIVACY = "KEY_HAS_AGREE_CHILD_PRIVACY";
    /**
     * Values passed to reportEvent: event codes, the page, a fixed platform tag, one module name
     * per prompt, and the position of the clicked button.
     */
    private static final String EVENT_EXPOSURE = "exposure";
    private static final String EVENT_CLICK = "click";
    private static final String PAGE_START_AD = "startadpage";
    private static final String PLATFORM_VALUE = "3";
    private static final String MODULE_14_POP = "14_pop";
    private static final String MODULE_14_AUTHORITY = "14_authority";
    private static final String MODULE_CHILD_AUTHORITY = "child_authority";
    private static final String POSITION_AGREE = "1";
    private static final String POSITION_DISAGREE = "2";

    /**
     * With a null callback this only logs. It returns without answering the callback when there is
     * no usable current activity, so callers must not wait for a reply in that case.
     */
    public static void makeSureUserAgreeAuthorization(FourteenAuthorizationCallback callback) {
        if (null == callback) {
            EduLog.e(TAG, "makeSureUserAgreeAuthorization callback is null");
            return;
        }

        if (hasAgreedAuthorization() && hasAgreedChildPrivacy()) {
            callback.agree();
            return;
        }

        // Checked after the fast path so that stored consent is answered even with no visible
        // activity; a finishing activity cannot host the dialog.
        if (null == AppRunTime.getInstance().getCurrentActivity() || AppRunTime.getInstance().getCurrentActivity().isFinishing()) {
            return;
        }

        // Child privacy consent alone is enough to agree. The teenager dialog's agree path stores
        // only that flag, so a user who agreed there reaches this branch on later calls.
        if (hasAgreedChildPrivacy()) {
            if (null != callback) {
                callback.agree();
            }
        } else {
            showTeenagerPrivacyDialog(callback);
        }
    }

    /**
     * Agreeing here stores both flags, unlike the teenager dialog, so the next
     * makeSureUserAgreeAuthorization call takes the fast path. With no current activity nothing is
     * shown and the callback is never answered.
     */
    public static void showUnderFourteenDialog(FourteenAuthorizationCallback callback) {
        Activity activity = AppRunTime.getInstance().getCurrentActivity();
        if (null == activity) {
            return;
        }

        UnderFourteenDialog dialog = new UnderFourteenDialog(activity);
        dialog.setCallback(new PrivacyCallback() {
            @Override
            public void agree() {
                dialog.dismiss();
                setUserAgreeAuthorization();
                setUserAgreeChildPrivacy();
                if (null != callback) {
                    callback.agree();
                }
            }

            @Override
            public void disagree() {
                dialog.dismiss();
                if (null != callback) {
                    callback.disagree();
                }
            }
        });
        dialog.show();
    }

    static void openPrivacyArticle() {
        openArticle();
    }


    /**
     * The under-fourteen link dismisses this dialog and hands the same callback to
     * showUnderFourteenDialog, so the caller's answer then comes from that second dialog.
     */
    private static void showTeenagerPrivacyDialog(FourteenAuthorizationCallback callback) {
        TeenagerPrivacyDialog dialog = new TeenagerPrivacyDialog(AppRunTime.getInstance().getCurrentActivity());
        dialog.setCallback(new TeenagerPrivacyDialog.TeenagerPrivacyCallback() {
            @Override
            void onUnderFourteen() {
                dialog.dismiss();
                showUnderFourteenDialog(callback);
            }

            @Override
            public void agree() {
                dialog.dismiss();
                setUserAgreeChildPrivacy();
                if (null != callback) {
                    callback.agree();
                }
            }

            @Override
            public void disagree() {
                dialog.dismiss();
                if (null != callback) {
                    callback.disagree();
                }
            }
        });
        dialog.show();
    }

    /**
     * 用户是否已同意授权
     */
    private static boolean hasAgreedAuthorization() {
        // Any non-empty stored value counts as agreed; the value is not compared with "true".
        return !StringUtil.isEmpty(SharePreferenceUtils.get(AppRunTime.getApplicationContext(), KEY_AGREE_AUTHORIZATION));
    }

    /**
     * 用户是否已同意儿童隐私声明
     */
    private static boolean hasAgreedChildPrivacy() {
        return !StringUtil.isEmpty(SharePreferenceUtils.get(AppRunTime.getApplicationContext(), KEY_AGREE_CHILD_PRIVACY));
    }


    /**
     * Builds a report for the current page and account and sends it; with no current activity
     * nothing is sent. Exposure events pass an empty position, which leaves the position unset,
     * while clicks pass 1 for agree or 2 for disagree.
     */
    private static void reportEvent(String eventCode, String module, String position) {
        Activity curActivity = AppRunTime.getInstance().getCurrentActivity();
        if (null == curActivity) {
            EduLog.e(TAG, "report fail, current activity is null");
            return;
        }

        ReportExtraInfo info = new ReportExtraInfo
                .Builder(curActivity)
                .setEventCode(eventCode)
                .setModule(module)
                .setPage(PAGE_START_AD)
                .setUin(KernelUtil.getAssetAccountId())
                .build();
        if (!TextUtils.isEmpty(position)) {
            info.setPosition(position);
        }
        // Keeps any custom data the builder produced and adds the platform entry, creating the map
        // when the builder gave none.
        Map<String, String> customData = info.getCustomDatas();
        if (null == customData) {
            customData = new HashMap<>();
        }
        customData.put("platform", PLATFORM_VALUE);
        info.setCustomDatas(customData);

        Report.autoReportData(info);
    }

    /**
     * Last step of the authorization chain. It goes straight to agree when the child privacy flag
     * is already stored; otherwise it shows a non-cancelable dialog that only its two buttons can
     * close.
     */
    private static void showChildPrivacyDialog(FourteenAuthorizationCallback callback) {
        if (hasAgreedChildPrivacy()) {
            callback.agree();
            return;
        }

        final Activity activity = AppRunTime.getInstance().getCurrentActivity();
        if (null == activity) {
            EduLog.e(TAG, "showChildPrivacyDialog fail, current activity is null");
            return;
        }
        SpannableString spanableString = new SpannableString("如果您是未满14周岁的未成年人，请通知您的监护人共同阅读《星光学园儿童隐私保护声明》，并在使用我们的产品，提交个人信息之前，寻求他们的同意和指导。\n\n点击“同意”，即表示您和您的监护人同意并接受全部条款");

        // Indices 28 to 42 cover the bracketed statement title, brackets included: the opening
        // bracket is the 29th character, and the span ends just before the comma after the closing
        // bracket. Any edit to the text means recounting the indices for both spans.
        spanableString.setSpan(new ForegroundColorSpan(AppRunTime.getApplicationContext().getResources().getColor(R.color.brand_color)), 28, 42, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPrivacyArticle();
            }

            // Left empty so that ClickableSpan does not apply its default link colour and
            // underline, letting the brand colour from the ForegroundColorSpan show.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }
        }, 28, 42, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        EduCustomizedDialog dialog = DialogUtil.createDialog(activity,
                activity.getString(R.string.child_privacy_title),
                spanableString,
                activity.getString(R.string.child_privacy_title_exit),
                activity.getString(R.string.child_privacy_title_agree),
                (dialog1, which) -> {
                    // 退出
                    reportEvent(EVENT_CLICK, MODULE_CHILD_AUTHORITY, POSITION_DISAGREE);
                    dialog1.dismiss();
                    callback.disagree();
                },
                (dialog12, which) -> {
                    // 同意
                    reportEvent(EVENT_CLICK, MODULE_CHILD_AUTHORITY, POSITION_AGREE);
                    dialog12.dismiss();
                    // The flag is stored before agree is forwarded, so a callback that checks
                    // consent again already sees it.
                    setUserAgreeChildPrivacy();
                    callback.agree();
                });
        dialog.setCancelable(false);
        dialog.setMsgMaxLines(10);
        dialog.setMovementMethod();
        dialog.show();

        reportEvent(EVENT_EXPOSURE, MODULE_CHILD_AUTHORITY, "");
    }

    /**
     * Opens the privacy article through an ACTION_VIEW intent started from the current activity,
     * leaving the choice of handler to the system.
     */
    private static void openArticle() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        String url = "https://edu-portal.example/article/671";
        intent.setData(Uri.parse(url));
        Activity activity = AppRunTime.getInstance().getCurrentActivity();
        activity.startActivity(intent);
    }

    /**
     * First step of the chain. Users who meet the condition store the authorization flag and go on
     * to child privacy; the others are sent to parent verification.
     */
    private static void showAuthorizationDialog(FourteenAuthorizationCallback callback) {
        Activity activity = AppRunTime.getInstance().getCurrentActivity();
        if (null == activity) {
            EduLog.e(TAG, "showChildVerityDialog fail, current activity is null");
            return;
        }

        EduCustomizedDialog dialog = DialogUtil.createDialog(activity,
                activity.getString(R.string.fourteen_authorization_title),
                activity.getString(R.string.fourteen_authorization_content),
                activity.getString(R.string.fourteen_authorization_not_satisfy),
                activity.getString(R.string.fourteen_authorization_satisfy),
                (dialog1, which) -> {
                    // 不满足
                    reportEvent(EVENT_CLICK, MODULE_14_POP, POSITION_DISAGREE);
                    dialog1.dismiss();
                    // Failing the condition does not end the flow: the same callback is carried
                    // into the parent verification dialog.
                    showParentVerifyDialog(callback);
                },
                (dialog12, which) -> {
                    // 满足
                    reportEvent(EVENT_CLICK, MODULE_14_POP, POSITION_AGREE);
                    dialog12.dismiss();
                    setUserAgreeAuthorization();
                    showChildPrivacyDialog(callback);
                });
        dialog.setCancelable(false);
        dialog.show();

        reportEvent(EVENT_EXPOSURE, MODULE_14_POP, "");
    }

    /**
     * Parent consent path. Exit forwards disagree and stores nothing, while agree stores the
     * authorization flag and continues to the child privacy dialog, which still needs its own
     * consent.
     */
    private static void showParentVerifyDialog(FourteenAuthorizationCallback callback) {
        Activity activity = AppRunTime.getInstance().getCurrentActivity();
        if (null == activity) {
            EduLog.e(TAG, "showParentVerifyDialog fail, current activity is null");
            return;
        }

        EduCustomizedDialog dialog = DialogUtil.createDialog(activity,
                activity.getString(R.string.fourteen_authorization_title),
                activity.getString(R.string.fourteen_authorization_parent_content),
                activity.getString(R.string.fourteen_authorization_exit),
                activity.getString(R.string.fourteen_authorization_parent_agree),
                (dialog1, which) -> {
                    // 退出
                    reportEvent(EVENT_CLICK, MODULE_14_AUTHORITY, POSITION_DISAGREE);
                    dialog1.dismiss();
                    callback.disagree();
                },
                (dialog12, which) -> {
                    // 同意
                    reportEvent(EVENT_CLICK, MODULE_14_AUTHORITY, POSITION_AGREE);
                    dialog12.dismiss();
                    setUserAgreeAuthorization();
                    showChildPrivacyDialog(callback);
                });
        dialog.setCancelable(false);
        dialog.show();

        reportEvent(EVENT_EXPOSURE, MODULE_14_AUTHORITY, "");
    }

    /**
     * 记录用户已同意授权
     */
    public static void setUserAgreeAuthorization() {
        SharePreferenceUtils.set(AppRunTime.getApplicationContext(), KEY_AGREE_AUTHORIZATION, "true");
    }

    /**
     * 记录用户已同意儿童隐私声明
     */
    public static void setUserAgreeChildPrivacy() {
        SharePreferenceUtils.set(AppRunTime.getApplicationContext(), KEY_AGREE_CHILD_PRIVACY, "true");
    }

    /**
     * Clears both consent flags by writing empty values, so both has-agreed checks fail and the
     * next makeSureUserAgreeAuthorization call shows the dialogs again.
     */
    public static void setDisagreeChildPrivacy() {
        SharePreferenceUtils.set(AppRunTime.getApplicationContext(), KEY_AGREE_AUTHORIZATION, "");
        SharePreferenceUtils.set(AppRunTime.getApplicationContext(), KEY_AGREE_CHILD_PRIVACY, "");
    }

    /**
     * The answer delivered to callers of the consent flow; every dialog path calls one of these
     * after dismissing its dialog.
     */
    public interface FourteenAuthorizationCallback {
        void agree();

        void disagree();
    }
}
