/*
 * Phone-number login screen with two pages: a one-key page that shows a number obtained from the
 * device and logs in with it, and a manual page where the user types a number, requests an SMS or
 * voice code and logs in with that code. onCreate binds the views, wires the listeners, then
 * starts the local-number lookup. A 3 s timeout message on the main handler shows the manual page;
 * the lookup callback, when it arrives, cancels that message and picks the page itself. Text
 * watchers keep the clear, get-code and login buttons in step with the input, and two
 * CountDownTimers drive the resend countdown and the delayed "code not received" link. Both login
 * paths require that page's license box to be selected and then hand off to LoginMgr.
 */
package com.tencent.edu.module.login.opt;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.utils.ClickTooFastProtectUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.login.mgr.LoginLicenseUtils;
import com.tencent.edu.module.login.mgr.LoginReport;
import com.tencent.edu.module.login.mgr.MobileLoginUtils;
import com.tencent.edu.module.login.nationdialog.LoginNationCodeDialog;
import com.tencent.edu.module.login.nationdialog.NationCodeItem;
import com.tencent.edu.module.mobileverify.MobileVerifyCenter;
import com.tencent.oedmobileverifyexample.OEDMobileVerify;

import org.jetbrains.annotations.NotNull;

/**
 * 手机号登录页
 */
public class LoginMobileActivity extends BaseLoginActivity {
    private static final String TAG = "LoginMobileActivity";
    private View okLicenseTips;
    private View okLicenseCheckGroup;
    private TextView okLicense;
    private View okChangeMobile;
    private View okLogin;
    private TextView okMobile;
    private ViewGroup topGroup;
    private LoadingPageLayoutView loadingPage;
    private ViewGroup mobilePage;
    private ViewGroup okPage;
    private View backButton;
    private TextView codeNotReceive;
    private TextView nationCodeText;
    private EditText mobileInput;
    private View clearMobile;
    private TextView getCodeButton;
    private EditText verifyCodeInput;
    private View loginButton;
    private View mobileLicenseTips;
    private View mobileLicenseCheckGroup;
    private TextView mobileLicense;
    /**
     * Holds the number from the last code request, or field e of a successful lookup; showPage
     * displays it on the one-key page.
     */
    private String mobile;
    private LoginNationCodeDialog nationCodeDialog;
    /**
     * Set only when the lookup result has c == 0; oneKeyLogin returns early while it is null.
     */
    private OEDMobileVerify.OEDMobileInfo oneKeyInfo;
    /**
     * True from startVerifyCountdown until the 60 s timer finishes; it blocks requestSmsCode and
     * stops refreshGetCodeButton from re-enabling the button.
     */
    private boolean countingDown;
    private CountDownTimer verifyCodeTimer;
    private CountDownTimer voiceTipTimer;
    /**
     * Sent with the code to LoginMgr.phoneLogin; requestVoiceCode sets it to "voice" and
     * requestSmsCode sets it back to "text", so it follows the latest kind of request.
     */
    private String loginType = "text";

    private void initView() {
        WindowCompat.setStatusBarTranslucent(this);
        WindowCompat.setStatusBarDarkMode(this, true);
        loadingPage = (LoadingPageLayoutView) findViewById(R.id.id_loading);
        mobilePage = (ViewGroup) findViewById(R.id.id_mobile_page);
        okPage = (ViewGroup) findViewById(R.id.id_ok_page);
        backButton = findViewById(R.id.id_back);
        topGroup = (ViewGroup) findViewById(R.id.id_top_group);
        // The top bar sits under a translucent status bar, so its top margin is set to the status
        // bar height; the cast requires a LinearLayout parent.
        ViewGroup.LayoutParams topLayoutParams = topGroup.getLayoutParams();
        LinearLayout.LayoutParams topLp = (LinearLayout.LayoutParams) topLayoutParams;
        int statusBarHeight = WindowCompat.getStatusBarHeight(this);
        LogUtils.e(TAG, "initView status bar height: " + statusBarHeight);
        topLp.topMargin = statusBarHeight;
        topGroup.setLayoutParams(topLp);
        codeNotReceive = (TextView) findViewById(R.id.id_code_not_receive);
        nationCodeText = (TextView) findViewById(R.id.id_nation_code_text);
        mobileInput = (EditText) findViewById(R.id.id_mobile_input);
        getCodeButton = (TextView) findViewById(R.id.id_code_btn);
        clearMobile = findViewById(R.id.id_clear_mobile);
        verifyCodeInput = (EditText) findViewById(R.id.id_verify_code_input);
        loginButton = findViewById(R.id.id_login_btn);
        mobileLicenseCheckGroup = findViewById(R.id.id_mobile_license_check_group);
        mobileLicense = (TextView) findViewById(R.id.id_mobile_license);
        mobileLicenseTips = findViewById(R.id.id_mobile_license_tips);
        okMobile = (TextView) findViewById(R.id.id_ok_mobile);
        okLogin = findViewById(R.id.id_ok_login);
        okChangeMobile = findViewById(R.id.id_ok_change_mobile);
        okLicenseCheckGroup = findViewById(R.id.id_ok_license_check_group);
        okLicense = (TextView) findViewById(R.id.id_ok_license);
        okLicenseTips = findViewById(R.id.id_ok_license_tips);
    }

    private void requestSmsCode() {
        // Returns early while the button is disabled or a countdown runs, even when called
        // directly.
        if (!getCodeButton.isEnabled() || countingDown) {
            return;
        }
        if (!checkLicenseChecked(true)) {
            return;
        }
        loginType = "text";
        mobile = getMobile();
        // Stays disabled through the countdown; only the timer's onFinish calls
        // refreshGetCodeButton to re-check the number.
        getCodeButton.setEnabled(false);
        MobileVerifyCenter.requireSmsVerify(mobile, getNationCode(), LoginReport.getPage(1, false));
        // Starts the 60 s resend countdown and restarts the 20 s timer after which the voice-code
        // link appears.
        startVerifyCountdown();
        startVoiceTipTimer();
        LoginReport.reportMobileClick(this, "get_code", true);
    }

    private void mobileLogin() {
        String nationCode = null;
        String mobile = null;
        String code = null;
        if (!checkLicenseChecked(true)) {
            return;
        }
        nationCode = getNationCode();
        mobile = getMobile();
        code = getVerifyCode();
        LogUtils.i(TAG, "onMobileLogin nationCode: " + nationCode + " mobile: " + mobile + " verifyCode empty: "
                + TextUtils.isEmpty(code));
        // Returns silently if any value is empty; validity of the number is judged only by the
        // button state, not here.
        if (TextUtils.isEmpty(nationCode) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
            return;
        }
        MiscUtils.hideSoftInput(topGroup);
        LogUtils.i(TAG, "handle mobile login");
        LoginReport.reportMobileClick(this, "login", true);
        presenter.showLoginLoadingDialog(false);
        // loginType tells LoginMgr whether the code came by SMS or by voice.
        LoginMgr.getInstance().phoneLogin(nationCode, mobile, loginType, code);
    }

    private void oneKeyLogin() {
        if (oneKeyInfo == null) {
            LogUtils.e(TAG, "onOneKeyLogin ,mOEDMobileInfo == null");
            return;
        }
        LogUtils.i(TAG, "click one key login");
        // The labeled block lets an unchecked one-key license box skip both the report and the
        // request; checkLicenseChecked(false) also shows that page's tip.
        toOneKeyLogin: {
            if (!checkLicenseChecked(false)) {
                break toOneKeyLogin;
            }
            LoginReport.reportMobileClick(this, "quick_login", true);
            presenter.showLoginLoadingDialog(false);
            // Passes fields k, f and l of the lookup result as they are.
            LoginMgr.getInstance().phoneLoginOneKey(oneKeyInfo.k, oneKeyInfo.f, oneKeyInfo.l);
        }
    }

    private void showNationCodeDialog() {
        MiscUtils.hideSoftInput(topGroup);
        // Created once and reused; the listener writes the chosen code as "+code", which
        // getNationCode strips again.
        if (nationCodeDialog == null) {
            nationCodeDialog = new LoginNationCodeDialog(this);
            nationCodeDialog.setListener(new LoginNationCodeDialog.NationCodeDialogListener() {
                @Override
                public void onSelected(@NotNull NationCodeItem item) {
                    nationCodeText.setText(String.format("+%s", item.getDialing_code()));
                }

                @Override
                public void onCancel() {
                }
            });
        }
        nationCodeDialog.show();
    }

    private void startVoiceTipTimer() {
        // Once the link is visible, no timer is started again.
        if (codeNotReceive.getVisibility() == View.VISIBLE) {
            return;
        }
        if (voiceTipTimer == null) {
            // Built once; later calls cancel and restart the same timer, so the link appears 20 s
            // after the latest SMS request.
            voiceTipTimer = new CountDownTimer(20000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    codeNotReceive.setVisibility(View.VISIBLE);
                }
            };
        } else {
            voiceTipTimer.cancel();
        }
        voiceTipTimer.start();
    }

    private void startVerifyCountdown() {
        countingDown = true;
        if (verifyCodeTimer == null) {
            verifyCodeTimer = new CountDownTimer(60000, 1000) {
                // Shows whole seconds left: with 59400 ms remaining, 59400 / 1000 = 59.
                public void onTick(long millisUntilFinished) {
                    getCodeButton.setText(String.format("%s秒后重试", millisUntilFinished / 1000));
                }

                public void onFinish() {
                    // countingDown must be cleared before refreshGetCodeButton, which returns
                    // early while it is true.
                    countingDown = false;
                    getCodeButton.setText(getString(R.string.get_verify_code));
                    refreshGetCodeButton();
                }
            };
        } else {
            verifyCodeTimer.cancel();
        }
        verifyCodeTimer.start();
    }

    /**
     * needShowMobilePage picks the manual page; fromIndex and toIndex only reach the one-key
     * license highlighter and are -1 when the manual page is shown.
     */
    private void showPage(boolean needShowMobilePage, int fromIndex, int toIndex) {
        mobilePage.setVisibility(needShowMobilePage ? View.VISIBLE : View.GONE);
        okPage.setVisibility(needShowMobilePage ? View.GONE : View.VISIBLE);
        if (needShowMobilePage) {
            // Entering the manual page hides the voice link and syncs the three buttons with
            // whatever is already typed.
            codeNotReceive.setVisibility(View.GONE);
            refreshClearButton();
            refreshGetCodeButton();
            refreshLoginButton();
            LoginLicenseUtils.highLightLicense(this, mobileLicense);
        } else {
            okMobile.setText(mobile);
            LoginLicenseUtils.highLightOneKeyLoginLicense(this, okLicense, fromIndex, toIndex);
        }
        LoginReport.reportLoadComplete(this, needShowMobilePage, true);
    }

    private void refreshClearButton() {
        String mobile = getMobile();
        clearMobile.setVisibility(mobile.length() > 0 ? View.VISIBLE : View.GONE);
    }

    private void refreshLoginButton() {
        String verifyCode = getVerifyCode();
        boolean isMobile = MobileLoginUtils.checkIsMobile(getMobile(), getNationCode());
        // Login needs a number that MobileLoginUtils accepts for the current nation code plus any
        // non-empty code; the code's length is not checked.
        boolean enabled = isMobile && !TextUtils.isEmpty(verifyCode);
        loginButton.setEnabled(enabled);
    }

    private void refreshGetCodeButton() {
        // During the countdown the button keeps its disabled state whatever is typed.
        if (countingDown) {
            return;
        }
        boolean isMobile = MobileLoginUtils.checkIsMobile(getMobile(), getNationCode());
        getCodeButton.setEnabled(isMobile);
    }

    private void initData() {
        fetchLocalPhoneNumber();
    }

    /**
     * The check group's selected state is the agreement flag; when it is false the matching tip
     * becomes visible and stays visible until toggleLicense selects the box.
     */
    private boolean checkLicenseChecked(boolean mobileLogin) {
        View checkGroup = mobileLicenseCheckGroup;
        View tipsGroup = mobileLicenseTips;
        if (!mobileLogin) {
            checkGroup = okLicenseCheckGroup;
            tipsGroup = okLicenseTips;
        }
        boolean checked = checkGroup.isSelected();
        if (!checked) {
            tipsGroup.setVisibility(View.VISIBLE);
        }
        return checked;
    }

    private void fetchLocalPhoneNumber() {
        loadingPage.setPageState(LoadingPageLayoutView.PageState.Loading);
        // Results are posted to the main-looper handler; they are dropped if onDestroy already
        // cleared handler or MiscUtils.isActivityValid rejects the activity.
        MobileVerifyCenter.getLocalPhoneNumber(mobileInfo -> {
            if (handler == null || !MiscUtils.isActivityValid(LoginMobileActivity.this)) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Removing message 1 cancels the pending timeout so it cannot switch pages
                    // after this result.
                    handler.removeMessages(1);
                    // c == 0 selects the one-key page, storing e as the number and passing h and g
                    // as the highlight range; null or any other c shows the manual page.
                    if (mobileInfo != null && mobileInfo.c == 0) {
                        oneKeyInfo = mobileInfo;
                        mobile = mobileInfo.e;
                        showPage(false, mobileInfo.h, mobileInfo.g);
                    } else {
                        showPage(true, -1, -1);
                    }
                    loadingPage.setPageState(LoadingPageLayoutView.PageState.Invisible);
                }
            });
        });
        // 超时未取到本机号码时，切换到手机号输入页
        handler.sendMessageDelayed(Message.obtain(handler, 1), 3000);
    }

    private String getMobile() {
        return mobileInput.getText().toString();
    }

    private String getNationCode() {
        // Removes every '+', so "+86" becomes "86".
        return nationCodeText.getText().toString().replace("+", "");
    }

    private String getVerifyCode() {
        return verifyCodeInput.getText().toString();
    }

    private void requestVoiceCode() {
        loginType = "voice";
        // The link is hidden whether or not a request is sent; only the timer of a later SMS
        // request shows it again.
        codeNotReceive.setVisibility(View.GONE);
        mobile = getMobile();
        if (TextUtils.isEmpty(mobile)) {
            Tips.showShortToast("请输入手机号");
        } else {
            Tips.showShortToast("即将语音提供验证码，请注意接听");
            MobileVerifyCenter.requireVoiceVerify(mobile, getNationCode(), LoginReport.getPage(1, false));
        }
    }

    /**
     * Main-looper handler whose only message, what 1, is the lookup timeout: it shows the manual
     * page and hides the loading view. onDestroy nulls it, and the lookup callback checks for
     * that.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                showPage(true, -1, -1);
                if (loadingPage != null) {
                    loadingPage.setPageState(LoadingPageLayoutView.PageState.Invisible);
                }
            }
        }
    };

    private void toggleLicense(boolean mobileLogin) {
        View checkGroup = mobileLicenseCheckGroup;
        View tipsGroup = mobileLicenseTips;
        if (!mobileLogin) {
            checkGroup = okLicenseCheckGroup;
            tipsGroup = okLicenseTips;
        }
        // Selecting hides the tip with INVISIBLE so it keeps its space; unchecking leaves the tip
        // hidden until the next failed check.
        checkGroup.setSelected(!checkGroup.isSelected());
        if (checkGroup.isSelected()) {
            tipsGroup.setVisibility(View.INVISIBLE);
        }
    }

    private void bindListeners() {
        // Posted so it runs after layout, when getLeft is known; the tip's left margin then lines
        // up with the check group's left edge.
        mobileLicenseCheckGroup.post(() -> {
            int leftSpace = mobileLicenseCheckGroup.getLeft();
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mobileLicenseTips.getLayoutParams();
            lp.leftMargin = leftSpace;
            mobileLicenseTips.setLayoutParams(lp);

        });
        okLicenseCheckGroup.post(() -> {
            int leftSpace = okLicenseCheckGroup.getLeft();
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) okLicenseTips.getLayoutParams();
            lp.leftMargin = leftSpace;
            okLicenseTips.setLayoutParams(lp);
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nationCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNationCodeDialog();
            }
        });
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit of the number re-evaluates all three controls that depend on it.
                refreshClearButton();
                refreshGetCodeButton();
                refreshLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher above, which re-runs the three refreshes.
                mobileInput.setText("");
            }
        });
        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click within 500 ms of the previous one under the same key, the view id as a
                // string, is dropped.
                if (!ClickTooFastProtectUtil.isClickTooFast(String.valueOf(getCodeButton.getId()),
                        500L)) {
                    requestSmsCode();
                }
            }
        });
        codeNotReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickTooFastProtectUtil.isClickTooFast(String.valueOf(codeNotReceive.getId()),
                        500L)) {
                    requestVoiceCode();
                }
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickTooFastProtectUtil.isClickTooFast(String.valueOf(loginButton.getId()),
                        500L)) {
                    mobileLogin();
                }
            }
        });
        mobileLicenseCheckGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLicense(true);
            }
        });
        okChangeMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the manual page without copying the one-key number into the input.
                showPage(true, -1, -1);
                LoginReport.reportMobileClick(LoginMobileActivity.this, "otherphone", true);
            }
        });
        okLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttled under the login button's id, so this click shares its 500 ms window
                // with the manual login button.
                if (!ClickTooFastProtectUtil.isClickTooFast(String.valueOf(loginButton.getId()),
                        500L)) {
                    oneKeyLogin();
                }
            }
        });
        okLicenseCheckGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLicense(false);
            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views must be bound before listeners use them, and initData starts the
        // lookup that needs loadingPage and handler.
        setContentView(R.layout.activity_login_mobile);
        this.initView();
        this.bindListeners();
        this.initData();
        MiscUtils.setFixedOrientation(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled so no tick or finish touches views after destruction.
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
            verifyCodeTimer = null;
        }
        if (voiceTipTimer != null) {
            voiceTipTimer.cancel();
            voiceTipTimer = null;
        }
        if (handler != null) {
            // Queued messages are dropped and handler is nulled, so a late lookup callback returns
            // early.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected String getPageName() {
        // Written into the intent's "page" extra by BaseLoginActivity.onCreate.
        return "mob_login";
    }

}
