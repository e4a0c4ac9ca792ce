/*
 * Shows the privacy and user-agreement dialog over the current activity and stores the user's
 * consent in shared preferences. makeSureUserAgreeProtocols answers at once from the stored flag,
 * or falls back to the dialog. One static LicenseDialog is built on first use and shown again
 * afterwards. Its agree path forwards to the caller, saves the flag and records the under-14
 * agreements; its disagree path only forwards. Phrases in the dialog text are tappable links that
 * open pages in the system browser.
 */
package com.tencent.edu.module.login.protocol;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.commonview.dialog.BaseDialog;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.login.fourteenauthorization.FourteenAuthorizationMgr;
import com.tencent.edu.module.utils.IntentUtils;
import com.tencent.mobileqq.utils.SharePreferenceUtils;

/**
 * 协议管理类
 */
public class ProtocolMgr {
    private static final String TAG = "ProtocolMgr";
    /**
     * Key from an earlier agreement flow; it is only read here, to choose the dialog title.
     */
    private static final String OLD_LICENSE_KEY = "KEY_HAS_USER_AGREE_PROTOCOLS";
    /**
     * Key of the current agreement flag; any non-empty value counts as agreed, and the reset
     * writes an empty string.
     */
    private static final String PRIVACY_LICENSE_KEY = "KEY_PRIVACY_LICENSE";
    /**
     * Shared with UnderFourteenCallback, which shows this same instance again after the under-14
     * flow; it is never cleared here.
     */
    static ProtocolMgr.LicenseDialog licenseDialog;

    static void recordAgreement() {
        saveAgreeState();
    }

    private static void saveAgreeState() {
        SharePreferenceUtils.set(AppRunTime.getApplicationContext(), PRIVACY_LICENSE_KEY, "true");
    }

    private static void showLicenseDialog(final ProtocolAgreeCallback userCallback) {
        if (licenseDialog == null) {
            // The dialog and its wrapping callback are created only on the first call; later calls
            // show the existing instance.
            licenseDialog = new ProtocolMgr.LicenseDialog(AppRunTime.getInstance().getCurrentActivity(), new ProtocolAgreeCallback() {
                @Override
                public void agree() {
                    if (userCallback != null) {
                        // The caller's agree runs before the flag is saved, so on a first
                        // agreement hasUserAgreeProtocols still returns false inside it.
                        userCallback.agree();
                    }
                    recordAgreement();
                    FourteenAuthorizationMgr.setUserAgreeAuthorization();
                    FourteenAuthorizationMgr.setUserAgreeChildPrivacy();
                }

                @Override
                public void disagree() {
                    if (userCallback != null) {
                        userCallback.disagree();
                    }
                }
            });
        }
        licenseDialog.show();
    }

    /**
     * 弹出协议弹窗，结果通过回调返回
     *
     * @param userCallback 是否同意的回调
     */
    public static void handleUserLicense(final ProtocolAgreeCallback userCallback) {
        // The stored flag is not checked here, so the dialog appears even for users who already
        // agreed. With no current activity, or one that is finishing, nothing is shown and the
        // callback never fires.
        if (AppRunTime.getInstance().getCurrentActivity() != null && !AppRunTime.getInstance().getCurrentActivity().isFinishing()) {
            showLicenseDialog(userCallback);
        }
    }

    /**
     * 检测用户是否同意过老的开屏协议
     *
     * @return true代表同意过
     */
    public static boolean hasUserAgreeOldLicense() {
        // True when the legacy key holds a non-empty value; the dialog then shows the "updated"
        // title to users who accepted the older terms.
        return !StringUtil.isEmpty(SharePreferenceUtils.get(AppRunTime.getApplicationContext(), OLD_LICENSE_KEY));
    }

    /**
     * 是否同意过协议
     *
     * @return true代表同意过
     */
    public static boolean hasUserAgreeProtocols() {
        return !StringUtil.isEmpty(SharePreferenceUtils.get(AppRunTime.getApplicationContext(), PRIVACY_LICENSE_KEY));
    }

    /**
     * 同意协议有回调,没有协议则弹窗
     *
     * @param isFinishCallback 有结果回调
     */
    public static void makeSureUserAgreeProtocols(final ProtocolAgreeCallback isFinishCallback) {
        // Already agreed: agree fires synchronously and no dialog is shown.
        if (hasUserAgreeProtocols()) {
            if (isFinishCallback != null) {
                isFinishCallback.agree();
            }
        } else {
            // As in handleUserLicense, without a usable activity neither callback method is
            // called.
            if (AppRunTime.getInstance().getCurrentActivity() != null && !AppRunTime.getInstance().getCurrentActivity().isFinishing()) {
                showLicenseDialog(isFinishCallback);
            }
        }
    }

    /**
     * 重置APP协议
     */
    public static void setUserDisAgreeProtocols() {
        // The empty value makes hasUserAgreeProtocols report false, so the next
        // makeSureUserAgreeProtocols shows the dialog again; the legacy key is left as it is.
        SharePreferenceUtils.set(AppRunTime.getApplicationContext(), PRIVACY_LICENSE_KEY, "");
    }

    /**
     * Agreement dialog that cannot be cancelled. Only its agree or disagree button, or the
     * under-14 link, dismisses it. UnderFourteenCallback reads its callback field to forward a
     * refusal.
     */
    static class LicenseDialog extends BaseDialog {
        ProtocolAgreeCallback callback;

        public LicenseDialog(Context context, ProtocolAgreeCallback callback) {
            super(context, R.style.SimpleDialog);
            // Back presses and taps outside cannot close it, so the user must choose.
            setCancelable(false);
            this.callback = callback;
        }

        /**
         * UnderFourteenCallback calls this before showing the dialog again, so a user who accepted
         * the under-14 policy no longer sees that entry.
         */
        final void hideNotYetButton() {
            findViewById(R.id.id_not_yet).setVisibility(View.GONE);
        }

        private void highlightLinks() {
            TextView tvInfo = findViewById(R.id.txt_protocol);
            // The two link strings also act as keys: the callback compares the tapped text with
            // them to choose which page to open.
            final String protocolHighlight = getContext().getString(R.string.license_user_agreement_highlight);
            final String privacyHighlight = getContext().getString(R.string.license_privacy_highlight);
            String info = getContext().getString(R.string.privacy_license_highlight);
            LicenseUtils.highLightLicense(getContext(), tvInfo, info, new String[]{protocolHighlight, privacyHighlight}, key -> {
                if (TextUtils.equals(protocolHighlight, key)) {
                    openUserAgreementPage();
                } else if (TextUtils.equals(privacyHighlight, key)) {
                    openPrivacyPage();
                }
            });
        }

        private void setTitle() {
            Context context = getContext();
            if (context == null) {
                return;
            }
            TextView title = findViewById(R.id.textView);
            // The title depends on the legacy flag, not the current one.
            if (ProtocolMgr.hasUserAgreeOldLicense()) {
                title.setText(context.getString(R.string.privacy_license_title_update));
            } else {
                title.setText(context.getString(R.string.privacy_license_title));
            }
        }

        private void bindButtons() {
            findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null callback the buttons do nothing and the dialog stays open;
                    // otherwise it is dismissed before the callback runs.
                    if (callback != null) {
                        dismiss();
                        callback.disagree();
                    }
                }
            });


            findViewById(R.id.button_agree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        dismiss();
                        callback.agree();
                    }
                }
            });
        }

        private void setupProtocolLinks() {
            // Each of the five paragraphs gets one highlighted phrase. A tap ignores the passed
            // text and opens that paragraph's fixed page in the system browser.
            TextView tvProtocol = findViewById(R.id.protocolOneTv);
            String msg = getContext().getString(R.string.privacy_license_one);
            String highLightMsg = getContext().getString(R.string.license_part_one_highlight);
            LicenseUtils.highLightLicense(getContext(), tvProtocol, msg, new String[]{highLightMsg}, clickedMsg -> {
                IntentUtils.jumpSystemBrowser(getContext(), "https://classroom.example/article/672");
            });

            tvProtocol = findViewById(R.id.protocolTwoTv);
            msg = getContext().getString(R.string.privacy_license_two);
            highLightMsg = getContext().getString(R.string.license_part_two_highlight);
            LicenseUtils.highLightLicense(getContext(), tvProtocol, msg, new String[]{highLightMsg}, clickedMsg -> {
                IntentUtils.jumpSystemBrowser(getContext(), "https://classroom.example/article/671");
            });

            tvProtocol = findViewById(R.id.protocolThreeTv);
            msg = getContext().getString(R.string.privacy_license_three);
            highLightMsg = getContext().getString(R.string.license_part_three_highlight);
            LicenseUtils.highLightLicense(getContext(), tvProtocol, msg, new String[]{highLightMsg}, clickedMsg -> {
                IntentUtils.jumpSystemBrowser(getContext(), "https://classroom.example/article/656");
            });

            tvProtocol = findViewById(R.id.protocolFourTv);
            msg = getContext().getString(R.string.privacy_license_four);
            highLightMsg = getContext().getString(R.string.license_part_four_highlight);
            LicenseUtils.highLightLicense(getContext(), tvProtocol, msg, new String[]{highLightMsg}, clickedMsg -> {
                IntentUtils.jumpSystemBrowser(getContext(), "https://classroom.example/article/673");
            });

            tvProtocol = findViewById(R.id.protocolFiveTv);
            msg = getContext().getString(R.string.privacy_license_five);
            highLightMsg = getContext().getString(R.string.license_part_five_highlight);
            LicenseUtils.highLightLicense(getContext(), tvProtocol, msg, new String[]{highLightMsg}, clickedMsg -> {
                IntentUtils.jumpSystemBrowser(getContext(), "https://classroom.example/article/670");
            });
        }

        private void setupNotYet() {
            Context context = getContext();
            String notYet = context.getString(R.string.teenager_not_yet);
            String highLightMsg = context.getString(R.string.teenager_not_yet_highlight);
            // Tapping the under-14 phrase closes this dialog and opens the under-14 policy dialog.
            // Its callback either shows this dialog again or ends with a refusal.
            LicenseUtils.highLightLicense(context, findViewById(R.id.id_not_yet), notYet, new String[]{highLightMsg}, text -> {
                // 我未满14岁
                dismiss();
                // 弹出小于14岁的政策
                FourteenAuthorizationMgr.showUnderFourteenDialog(new UnderFourteenCallback(this));
            });
        }

        private void openPrivacyPage() {
            IntentUtils.jumpSystemBrowser(getContext(), "https://classroom.example/article/669");
        }

        private void openUserAgreementPage() {
            IntentUtils.jumpSystemBrowser(getContext(), "https://classroom.example/article/645");
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The content must be set before the setup calls below, which all look up views inside
            // this layout.
            setContentView(R.layout.dialog_user_license);
            setTitle();
            highlightLinks();
            setupProtocolLinks();
            setupNotYet();
            bindButtons();
        }
    }

    /**
     * 协议同意的回调接口
     */
    public interface ProtocolAgreeCallback {
        /**
         * Called when the user accepts, either in the dialog or at once when an agreement is
         * already stored.
         */
        void agree();

        /**
         * Called when the user refuses, from the cancel button or from the under-14 refusal.
         */
        void disagree();
    }
}
