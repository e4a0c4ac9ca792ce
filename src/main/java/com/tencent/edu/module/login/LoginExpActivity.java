/*
 * Runs a login screen with QQ, WeChat, phone and guest entry points, plus a license checkbox.
 * onCreate inflates the layout, then calls initViews to find the views and scale the root padding,
 * bindClickListeners to wire the buttons, and initData to apply the presenter's loginParams. The
 * QQ, WeChat and guest paths all stop until the license is checked, while the phone path checks
 * only click rate and network. The checkbox state is kept across activity recreation through the
 * saved instance Bundle.
 */
package com.tencent.edu.module.login;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.utils.ClickTooFastProtectUtil;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.module.launch.impl.UserInterestFlow;
import com.tencent.edu.module.login.mgr.LastLogin;
import com.tencent.edu.module.login.mgr.LoginDisplayUtil;
import com.tencent.edu.module.login.mgr.LoginLicenseUtils;
import com.tencent.edu.module.login.mgr.LoginParams;
import com.tencent.edu.module.login.mgr.LoginPresenter;
import com.tencent.edu.module.login.mgr.LoginReport;
import com.tencent.edu.module.login.opt.BaseLoginActivity;
import com.tencent.edu.module.route.EduRouter;

public class LoginExpActivity extends BaseLoginActivity {
    private static final String TAG = "LoginExpActivity";
    private ImageView licenseCheck;
    private View licenseTips;
    private TextView licenseText;
    private View qqTips;
    private View wxTips;
    private View mobileTips;
    private View guestButton;
    private View mobileButton;
    private View wxButton;
    private View qqButton;
    private View closeButton;
    private View licenseCheckGroup;
    private ImageView logoImage;

    /**
     * Bundle key that holds the checkbox state between onSaveInstanceState and onCreate.
     */
    private String selectedLicenseKey = "isSelectedLicences";


    /**
     * 如果设置DisableBack参数，则需要隐藏掉退出按钮和游客登陆按钮
     */
    private void hideBackControls() {
        // initData calls this last, so disableBack hides the close and guest buttons even when
        // showGuest or hideClose said to show them.
        if (presenter != null && presenter.loginParams != null && presenter.loginParams.disableBack) {
            closeButton.setVisibility(View.GONE);
            guestButton.setVisibility(View.GONE);
        }

    }

    private void updateGuestVisibility() {
        // With no presenter or no params, the guest button defaults to hidden.
        boolean showGuest = (presenter != null && presenter.loginParams != null) ? presenter.loginParams.showGuest : false;
        guestButton.setVisibility(showGuest ? View.VISIBLE : View.GONE);
    }

    private void updateCloseVisibility() {
        // With no presenter or no params, the close button defaults to visible.
        boolean hideClose = (presenter != null && presenter.loginParams != null) ? presenter.loginParams.hideClose : false;
        closeButton.setVisibility(hideClose ? View.GONE : View.VISIBLE);
    }

    /**
     * 没有网络时显示提示，返回false
     */
    private boolean checkNetworkAvailable() {
        if (!NetworkUtil.isNetworkAvailable()) {
            Tips.showShortToast(R.string.please_check_network);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 协议未勾选时显示提示，返回false
     */
    private boolean isLicenseSelected() {
        // The ImageView's selected flag is the checkbox state; once shown, the tip stays visible
        // until the box is checked again.
        boolean result = licenseCheck.isSelected();
        if (!result) {
            licenseTips.setVisibility(View.VISIBLE);
        }
        return result;
    }

    private void goToInterestGuide() {
        // When offline, a toast is shown and the page stays open.
        if (!checkNetworkAvailable()) {
            return;
        }

        UserInterestFlow userInterestFlow = new UserInterestFlow();
        // UserInterestFlow decides whether an interest guide should open; otherwise the page
        // exits, which may first jump to the home page.
        if (userInterestFlow.intercept()) {
            userInterestFlow.handleInterestGuide(true, this);
        } else {
            exitPage();
        }
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        closeButton.setOnClickListener(v -> {
            // The report flag records whether the guest entry was visible when the user closed the
            // page.
            LoginReport.reportCloseClick(this, guestButton.getVisibility() == View.VISIBLE);
            exitPage();
        });

        licenseCheckGroup.setOnClickListener(v -> {
            // Toggles the box; the tip is hidden only when the box becomes checked, and unchecking
            // does not show it again.
            licenseCheck.setSelected(!licenseCheck.isSelected());
            if (licenseCheck.isSelected()) {
                licenseTips.setVisibility(View.INVISIBLE);
            }
        });

        // Posted to the view's queue so the margin is computed after the views are attached and
        // laid out.
        licenseCheck.post(() -> LoginLicenseUtils.setLicenseTipsMargin(licenseCheck, licenseTips));

        guestButton.setOnClickListener(v -> guestLogin());

        mobileButton.setOnClickListener(v -> {
            // A repeat click on the same button within 500 ms is ignored, keyed by the view id.
            if (!ClickTooFastProtectUtil.isClickTooFast(String.valueOf(mobileButton.getId()), 500L)) {
                if (!checkNetworkAvailable()) {
                    return;
                }
                LoginReport.reportLoginClick(this, "phone", true, guestButton.getVisibility() == View.VISIBLE);
                // Opens a separate phone login flow with its own params; no license check is made
                // on this path.
                LoginRouter.login(this, LoginParams.getDefault().setLoginToHomePage(false).setLoginViewType(1).setAssetUidType(-1).setFromDialog(true));
            }
        });

        wxButton.setOnClickListener(v -> {
            if (!ClickTooFastProtectUtil.isClickTooFast(String.valueOf(wxButton.getId()), 500L)) {
                loginWithWechat();
            }
        });

        qqButton.setOnClickListener(v -> {
            if (!ClickTooFastProtectUtil.isClickTooFast(String.valueOf(qqButton.getId()), 500L)) {
                loginWithQq();
            }
        });

        // Logo taps are only counted by LoginUploadWrapper; nothing here reacts to the count.
        logoImage.setOnClickListener(v -> LoginUploadWrapper.continuousLogoClick());

        LoginLicenseUtils.highLightLicense(this, licenseText);
    }

    private void initViews() {
        WindowCompat.setStatusBarTranslucent(this);
        WindowCompat.setStatusBarDarkMode(this, true);
        licenseText = findViewById(R.id.id_license);
        closeButton = findViewById(R.id.id_close);
        wxButton = findViewById(R.id.id_group_wx);
        qqButton = findViewById(R.id.id_group_qq);
        mobileButton = findViewById(R.id.id_type_mobile);
        guestButton = findViewById(R.id.id_type_guest);
        licenseCheckGroup = findViewById(R.id.id_license_check_group);
        licenseCheck = (findViewById(R.id.id_license_check));
        licenseTips = findViewById(R.id.id_license_tips);
        wxTips = findViewById(R.id.id_tips_wx);
        qqTips = findViewById(R.id.id_tips_qq);
        mobileTips = findViewById(R.id.id_tips_mobile);
        logoImage = findViewById(R.id.id_login_exp_logo);

        licenseTips.setVisibility(View.INVISIBLE);
        wxTips.setVisibility(View.GONE);
        qqTips.setVisibility(View.INVISIBLE);
        Resources dm1 = getResources();
        if (dm1 != null) {
            DisplayMetrics displayMetrics = dm1.getDisplayMetrics();
            if (displayMetrics != null) {
                int rawHeight = displayMetrics.heightPixels;
                // Padding is scaled by screen height against 1920 px: for example, a 2400 px tall
                // screen gives a factor of 1.25, so a dp2px(140) of 420 px becomes 525 px of top
                // padding.
                float factory = rawHeight / 1920.0f;
                int adjustPaddingTop = (int) (PixelUtil.dp2px(140.0f) * factory);
                int adjustPaddingBottom = (int) (PixelUtil.dp2px(60.0f) * factory);
                View viewRoot = findViewById(R.id.id_root_container);
                viewRoot.setPadding(0, adjustPaddingTop, 0, adjustPaddingBottom);
                LogUtils.d(TAG, "initView not standard dpi adjust auto paddingTop: " + adjustPaddingTop + " paddingBottom: " + adjustPaddingBottom + " factory: " + factory + " rawHeight: " + rawHeight);
            }
        }
    }

    private void initData() {
        updateCloseVisibility();
        updateGuestVisibility();
        LastLogin.showLastLoginTips(qqTips, wxTips, mobileTips);
        hideBackControls();

        // An optional reason text from the caller is shown as a long toast when the page opens.
        if (presenter != null && presenter.loginParams != null && !TextUtils.isEmpty(presenter.loginParams.loginReasonTips)) {
            Toast.makeText(this, presenter.loginParams.loginReasonTips, Toast.LENGTH_LONG).show();
        }

        // Posted so the exposure report reads the guest button visibility after initData has set
        // it.
        closeButton.post(() -> LoginReport.reportCloseExposure(this, guestButton.getVisibility() == View.VISIBLE));
    }

    /**
     * 退出登陆页，如果需要展示游客登陆，则先跳转到主页
     */
    private void exitPage() {
        // When guest mode was offered, the home page is opened before this page finishes, so the
        // user does not fall back to a blank stack.
        if (presenter != null && presenter.loginParams != null && presenter.loginParams.showGuest) {
            EduRouter.jumpToHomePage();
        }
        finish();
    }

    private void guestLogin() {
        if (!isLicenseSelected()) {
            return;
        }
        LogUtils.d(TAG, "guest login");
        // The guest path always reports the guest flag as true, since this button can only be
        // clicked while it is visible.
        LoginReport.reportLoginClick(this, "visitor", true, true);
        goToInterestGuide();
    }

    private void loginWithQq() {
        if (!isLicenseSelected()) {
            return;
        }
        LogUtils.d(TAG, "qq login");
        LoginReport.reportLoginClick(this, "qq", true, guestButton.getVisibility() == View.VISIBLE);
        presenter.qqLogin();
    }

    private void loginWithWechat() {
        if (!isLicenseSelected()) {
            return;
        }
        LogUtils.d(TAG, "wx login");
        LoginReport.reportLoginClick(this, "wechat", true, guestButton.getVisibility() == View.VISIBLE);
        presenter.wxLogin();
    }

    @Override
    public void onBackPressed() {
        // With disableBack set, the back key is swallowed so the user cannot leave without logging
        // in.
        if (presenter != null && presenter.loginParams != null && presenter.loginParams.disableBack) {
            // do nothing
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected String getPageName() {
        return "start_login";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiscUtils.setFixedOrientation(this);

        boolean isSelectedAgreement = false;
        if (savedInstanceState != null) {
            isSelectedAgreement = savedInstanceState.getBoolean(selectedLicenseKey, false);
        }

        if (DeviceInfo.isPadDevice(this)) {
            LogUtils.d(TAG, "onCreate device pad");
            LoginDisplayUtil.setDefaultDisplay(this);
        }
        setContentView(R.layout.activity_login_exp);
        initViews();
        bindClickListeners();
        initData();

        // Restored only after initViews has assigned licenseCheck; the tip already starts
        // invisible, so no other view needs updating.
        if (isSelectedAgreement) {
            licenseCheck.setSelected(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume to the presenter so it can act after a return from the QQ, WeChat or
        // phone flow.
        presenter.onResume();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Stores the checkbox state so an activity recreated from a saved Bundle keeps the user's
        // agreement.
        outState.putBoolean(selectedLicenseKey, licenseCheck.isSelected());
        super.onSaveInstanceState(outState);
    }

}
