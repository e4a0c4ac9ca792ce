/*
 * Builds the login entry screen with wx, qq, mobile and guest entries, each blocked until the
 * license checkbox is selected. onCreate inflates the layout, then initViews caches views and
 * scales the root padding, bindClickListeners wires the handlers, and initData applies the
 * presenter's loginParams. Views are used by the later steps, so this order must hold. The
 * inherited presenter supplies loginParams (showGuest, hideClose, disableBack, loginReasonTips)
 * and performs the wx and qq logins. The checkbox state is the only page state saved across
 * recreation, and it is put back after the views exist.
 */
package com.tencent.edu.module.login;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.launch.impl.UserInterestFlow;
import com.tencent.edu.module.login.mgr.LastLogin;
import com.tencent.edu.module.login.mgr.LoginDisplayUtil;
import com.tencent.edu.module.login.mgr.LoginLicenseUtils;
import com.tencent.edu.module.login.mgr.LoginParams;
import com.tencent.edu.module.login.mgr.LoginPresenter;
import com.tencent.edu.module.login.mgr.LoginReport;
import com.tencent.edu.module.login.opt.BaseLoginActivity;
import com.tencent.edu.module.route.EduRouter;

public class LoginActivity extends BaseLoginActivity {

    private static final String TAG = "LoginActivity";
    private TextView licenseTextView;
    private View closeView;
    private View wxGroupView;
    private View qqGroupView;
    private View mobileTypeView;
    private View guestTypeView;
    private View licenseCheckGroup;
    private ImageView licenseCheckBox;
    private View licenseTipsView;
    private View wxTipsView;
    private View qqTipsView;
    private View mobileTipsView;
    private ImageView expLogoView;
    /**
     * Bundle key shared by onSaveInstanceState and onCreate for the license checkbox's selected
     * state.
     */
    private String selectedLicenseKey = "isSelectedLicences";

    /**
     * 配置禁止后退时，隐藏关闭入口和游客登录入口
     */
    private void hideBackControls() {
        // Runs after updateCloseVisibility and updateGuestVisibility in initData, so when
        // disableBack is true it overrides both and hides the close and guest entries even if
        // showGuest is set.
        if (presenter == null) {
            return;
        }
        // 禁止后退
        if (presenter.loginParams != null && presenter.loginParams.disableBack) {
            closeView.setVisibility(View.GONE);
            guestTypeView.setVisibility(View.GONE);
        }
    }

    private void updateGuestVisibility() {
        // The guest entry defaults to hidden; it appears only when loginParams exists and
        // showGuest is true.
        boolean showGuest = false;
        if (null != presenter && null != presenter.loginParams) {
            showGuest = presenter.loginParams.showGuest;
        }
        guestTypeView.setVisibility(showGuest ? View.VISIBLE : View.GONE);
    }

    private void updateCloseVisibility() {
        // The close entry is the opposite case: visible by default, and hidden only when hideClose
        // is true.
        boolean hideClose = false;
        if (null != presenter && null != presenter.loginParams) {
            hideClose = presenter.loginParams.hideClose;
        }
        closeView.setVisibility(hideClose ? View.GONE : View.VISIBLE);
    }

    /**
     * 游客登录
     */
    private void guestLogin() {
        if (!checkNetwork()) {
            return;
        }
        // Keeps the outer activity for the callback, where this would refer to the anonymous
        // callback object.
        final LoginActivity activity = this;

        // On failure the user stays on this page after a toast. On success, UserInterestFlow
        // decides the next step: if intercept() is true it runs the interest guide with this
        // activity, otherwise exitPage closes the page.
        LoginMgr.getInstance().visitorLogin(new LoginMgr.GuestLoginCallback() {
            @Override
            public void onFailed(int errCode) {
                Tips.showShortToast(R.string.login_fail);
                LogUtils.d(TAG,"LoginActivity-guestLogin failed to stay at login page");
            }

            @Override
            public void onLoginSuccess() {
                LogUtils.d(TAG,"LoginActivity-guestLogin success");
                UserInterestFlow userInterestFlow = new UserInterestFlow();
                if (userInterestFlow.intercept()) {
                    userInterestFlow.handleInterestGuide(true, activity);
                } else {
                    exitPage();
                }
            }
        });
    }

    private boolean checkNetwork() {
        // Shows a toast when offline; callers stop their login attempt when this returns false.
        boolean state = NetworkUtil.isNetworkAvailable();
        if (!state) {
            Tips.showShortToast(R.string.please_check_network);
        }
        return state;
    }

    private boolean checkLicenseSelected() {
        // The checkbox's selected flag is the acceptance state. A false result reveals the license
        // tip, which stays visible until the check group is toggled back to selected.
        boolean state = licenseCheckBox.isSelected();
        if (!state) {
            licenseTipsView.setVisibility(View.VISIBLE);
        }
        return state;
    }

    /**
     * 页面初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiscUtils.setFixedOrientation(this);
        boolean isSelected = false;
        // A fresh launch has no saved state, so the license starts unselected.
        if (savedInstanceState != null) {
            isSelected = savedInstanceState.getBoolean(selectedLicenseKey, false);
        }
        // Pad devices get the default display applied before setContentView, so the layout
        // inflates with it.
        if (DeviceInfo.isPadDevice(this)) {
            LogUtils.d(TAG,"onCreate device pad");
            LoginDisplayUtil.setDefaultDisplay(this);
        }
        setContentView(R.layout.activity_login_exp);

        // initViews must run first because bindClickListeners and initData dereference the view
        // fields it fills.
        initViews();
        bindClickListeners();
        initData();
        // Restored only after initViews, since licenseCheckBox is null before then.
        if (isSelected) {
            licenseCheckBox.setSelected(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    private void initData() {
        updateCloseVisibility();
        updateGuestVisibility();
        // Tip views are passed in already hidden by initViews; LastLogin decides which of them to
        // show.
        LastLogin.showLastLoginTips(qqTipsView, wxTipsView, mobileTipsView);
        hideBackControls();
        // 提示登录原因
        if (presenter != null && presenter.loginParams != null
                && !TextUtils.isEmpty(presenter.loginParams.loginReasonTips)) {
            ToastUtil.showLongToast(presenter.loginParams.loginReasonTips);
        }

        // Posting defers the exposure report until the view is attached and initData has settled
        // the guest entry's visibility, which is reported as a flag.
        closeView.post(new Runnable() {
            @Override
            public void run() {
                LoginReport.reportCloseExposure(LoginActivity.this, guestTypeView.getVisibility() == View.VISIBLE);
            }
        });
    }

    private void initViews() {
        WindowCompat.setStatusBarTranslucent(this);
        WindowCompat.setStatusBarDarkMode(this, true);
        licenseTextView = (TextView) findViewById(R.id.id_license);
        closeView = findViewById(R.id.id_close);
        wxGroupView = findViewById(R.id.id_group_wx);
        qqGroupView = findViewById(R.id.id_group_qq);
        mobileTypeView = findViewById(R.id.id_type_mobile);
        guestTypeView = findViewById(R.id.id_type_guest);
        licenseCheckGroup = findViewById(R.id.id_license_check_group);
        licenseCheckBox = (ImageView) findViewById(R.id.id_license_check);
        licenseTipsView = findViewById(R.id.id_license_tips);
        wxTipsView = findViewById(R.id.id_tips_wx);
        qqTipsView = findViewById(R.id.id_tips_qq);
        mobileTipsView = findViewById(R.id.id_tips_mobile);

        expLogoView = (ImageView) findViewById(R.id.id_login_exp_logo);

        // INVISIBLE keeps the space of the license and qq tips, so showing them later does not
        // shift the layout; the wx tip is GONE and takes no space.
        licenseTipsView.setVisibility(View.INVISIBLE);
        wxTipsView.setVisibility(View.GONE);
        qqTipsView.setVisibility(View.INVISIBLE);

        // 按屏幕高度相对1920像素等比缩放根布局的上下边距
        Resources resources = getResources();
        // Without resources or metrics, the method returns and the root keeps its layout padding.
        if (null == resources) {
            return;
        }
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (null == displayMetrics) {
            return;
        }
        int rawHeight = displayMetrics.heightPixels;

        // Example: heightPixels 2340 gives factory 2340/1920 = 1.21875. If dp2px(140) returns 420,
        // paddingTop = (int) 511.875 = 511; if dp2px(60) returns 180, paddingBottom = (int)
        // 219.375 = 219.
        float factory = (float) rawHeight / 1920;
        int paddingTop = (int) (PixelUtil.dp2px(140) * factory);
        int paddingBottom = (int) (PixelUtil.dp2px(60) * factory);
        View rootView = findViewById(R.id.id_root_container);
        rootView.setPadding(0, paddingTop, 0, paddingBottom);

        LogUtils.d(TAG,"initView not standard dpi adjust auto paddingTop: "
                + paddingTop + " paddingBottom: " + paddingBottom + " factory: " + factory + " rawHeight: " + rawHeight);
    }

    /**
     * 关闭登录页，允许游客登录时先跳转到首页
     */
    private void exitPage() {
        // The home page is opened only when guest login is allowed; the activity finishes in every
        // case.
        if (presenter != null && presenter.loginParams != null && presenter.loginParams.showGuest) {
            EduRouter.jumpToHomePage();
        }
        finish();
    }

    /**
     * 游客登录
     */
    private void onGuestLoginClick() {
        if (checkLicenseSelected()) {
            LogUtils.d(TAG,"guest login");
            // The last flag is true because the guest entry must be visible to be clicked; the qq,
            // wx and phone reports read the actual visibility instead.
            LoginReport.reportLoginClick(this, "visitor",true, true);
            guestLogin();
        }
    }

    /**
     * qq
     */
    private void onQqLoginClick() {
        if (checkLicenseSelected()) {
            LogUtils.d(TAG,"qq login");
            LoginReport.reportLoginClick(this, "qq", true, guestTypeView.getVisibility() == View.VISIBLE);
            // Login proceeds in the presenter; this activity only gates on the license and reports
            // the click.
            presenter.qqLogin();
        }
    }

    /**
     * wx
     */
    private void onWxLoginClick() {
        if (checkLicenseSelected()) {
            LogUtils.d(TAG,"wx login");
            LoginReport.reportLoginClick(this, "wechat", true, guestTypeView.getVisibility() == View.VISIBLE);
            presenter.wxLogin();
        }
    }

    private void bindClickListeners() {
        closeView.setOnClickListener(v -> {
            // Reports whether the guest entry was showing, then exits the same way a successful
            // guest login does.
            LoginReport.reportCloseClick(LoginActivity.this, guestTypeView.getVisibility() == View.VISIBLE);
            exitPage();
        });
        licenseCheckGroup.setOnClickListener(v -> {
            // Toggles acceptance; selecting also hides the license tip, while deselecting leaves
            // the tip hidden until the next blocked login attempt.
            licenseCheckBox.setSelected(!licenseCheckBox.isSelected());
            if (licenseCheckBox.isSelected()) {
                licenseTipsView.setVisibility(View.INVISIBLE);
            }
        });
        // Posted so both views are laid out before the tip's margin is computed from the checkbox.
        licenseCheckBox.post(() -> LoginLicenseUtils.setLicenseTipsMargin(licenseCheckBox, licenseTipsView));
        guestTypeView.setOnClickListener(v -> onGuestLoginClick());
        mobileTypeView.setOnClickListener(v -> {
            // 防快速点击
            if (!ClickTooFastProtectUtil.isClickTooFast(String.valueOf(mobileTypeView.getId()), 500)) {
                if (checkNetwork()) {
                    LoginReport.reportLoginClick(LoginActivity.this,
                            "phone",
                            true,
                            guestTypeView.getVisibility() == View.VISIBLE);
                    // 跳转到手机号登录页
                    LoginRouter.login(LoginActivity.this, LoginParams.getDefault().setLoginToHomePage(false).setLoginViewType(1).setAssetUidType(-1).setFromDialog(true));
                }
            }
        });
        wxGroupView.setOnClickListener(v -> {
            // 防快速点击
            if (!ClickTooFastProtectUtil.isClickTooFast(String.valueOf(wxGroupView.getId()), 500)) {
                onWxLoginClick();
            }
        });
        qqGroupView.setOnClickListener(v -> {
            // 防快速点击
            if (!ClickTooFastProtectUtil.isClickTooFast(String.valueOf(qqGroupView.getId()), 500)) {
                onQqLoginClick();
            }
        });
        expLogoView.setOnClickListener(v -> {
            LoginUploadWrapper.continuousLogoClick();
        });

        LoginLicenseUtils.highLightLicense(this, licenseTextView);
    }

    @Override
    public void onBackPressed() {
        boolean consumed = false;
        // 禁止掉返回按键
        if (presenter != null && presenter.loginParams != null
                && presenter.loginParams.disableBack) {
            consumed = true;
        }
        if (!consumed) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Stored before super so the value is part of the Bundle the system keeps.
        outState.putBoolean(selectedLicenseKey, licenseCheckBox.isSelected());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected String getPageName() {
        // Page name reported for this screen.
        return "start_login";
    }
}
