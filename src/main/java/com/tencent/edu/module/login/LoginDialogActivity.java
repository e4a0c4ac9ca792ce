/*
 * Shows a dialog-style login screen offering phone, WeChat and QQ login, with a license checkbox
 * that must be ticked before WeChat or QQ login goes ahead. onCreate runs findViews, initData and
 * bindListeners in that order. The views must exist before initData fills the title and last-login
 * tips, and the presenter and loginParams must exist before any listener reports with them. Phone
 * login hands off to LoginRouter with fresh parameters, while WeChat and QQ go through the
 * LoginPresenter created in initData and detached in onDestroy.
 */
package com.tencent.edu.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.ClickTooFastProtectUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.login.mgr.LastLogin;
import com.tencent.edu.module.login.mgr.LoginLicenseUtils;
import com.tencent.edu.module.login.mgr.LoginParams;
import com.tencent.edu.module.login.mgr.LoginPresenter;
import com.tencent.edu.module.login.mgr.LoginReport;

public class LoginDialogActivity extends Activity {
    private static final String TAG = "DialogLoginActivity";
    private TextView titleView;
    private View shadowView;
    private View closeView;
    private View licenseCheckGroup;
    private ImageView licenseCheckBox;
    private TextView licenseText;
    private View licenseTipsView;
    private View mobileLoginView;
    private View wxGroupView;
    private View qqGroupView;
    private View mobileTipsView;
    private View wxTipsView;
    private View qqTipsView;

    private LoginPresenter presenter;
    private LoginParams loginParams;

    /**
     * The checkbox's View selected state serves as the agreement flag. When it is not ticked, the
     * license tip is shown as a side effect, and only ticking the box in the group listener hides
     * it again.
     */
    private boolean checkLicenseSelected() {
        boolean selected = licenseCheckBox.isSelected();
        if (!selected) {
            licenseTipsView.setVisibility(View.VISIBLE);
        }
        return selected;
    }

    private void initData() {
        LastLogin.showLastLoginTips(qqTipsView, wxTipsView, mobileTipsView);
        presenter = new LoginPresenter();
        presenter.init(this);
        // loginParams comes from the presenter after init(this) and may be null, which is why
        // every report call in this class checks it first.
        loginParams = presenter.loginParams;
        String defaultTitle = getString(R.string.setting_login);
        // Falls back to the setting_login string when there are no params or pageTitle is empty;
        // for example, a pageTitle of "" shows the default title.
        String title = loginParams == null || TextUtils.isEmpty(loginParams.pageTitle) ? defaultTitle : loginParams.pageTitle;
        titleView.setText(title);
        if(loginParams != null) {
            LoginReport.reportLoginDialogExposure(this,loginParams.reportExtra);
        }
    }

    private void bindListeners() {
        // 关闭
        shadowView.setOnClickListener(v -> onCloseClicked());

        closeView.setOnClickListener(v -> onCloseClicked());

        // 协议
        licenseCheckGroup.setOnClickListener(v -> {
            // 勾选/取消选中
            licenseCheckBox.setSelected(!licenseCheckBox.isSelected());
            // 同意隐藏提示
            if (licenseCheckBox.isSelected()) {
                licenseTipsView.setVisibility(View.INVISIBLE);
            }
        });
        // 动态调整提示语语位置
        licenseCheckBox.post(() -> LoginLicenseUtils.setLicenseTipsMargin(licenseCheckBox, licenseTipsView));
        // 手机号登录
        mobileLoginView.setOnClickListener(v -> {
            // The throttle is keyed by view id: a second tap within 500 ms is dropped. Phone login
            // does not call checkLicenseSelected.
            if (ClickTooFastProtectUtil.isClickTooFast(String.valueOf(mobileLoginView.getId()), 500L)) {
                return;
            }
            if(loginParams != null) {
                LoginReport.reportLoginDialogClick(this,"phone",loginParams.reportExtra);
            }
            // Builds new default params instead of reusing loginParams: not to home page, view
            // type 1, asset uid type -1, marked as coming from the dialog. The dialog's page title
            // and report extras are not passed on.
            LoginRouter.login(this,LoginParams.getDefault().setLoginToHomePage(false).setLoginViewType(1).setAssetUidType(-1).setFromDialog(true));
        });

        // 微信登录
        wxGroupView.setOnClickListener(v -> {
            if (ClickTooFastProtectUtil.isClickTooFast(String.valueOf(wxGroupView.getId()), 500L)) {
                return;
            }
            loginByWx();
        });
        // QQ登录
        qqGroupView.setOnClickListener(v -> {
            if (ClickTooFastProtectUtil.isClickTooFast(String.valueOf(qqGroupView.getId()), 500L)) {
                return;
            }
            loginByQq();
        });
        // 高亮标记
        LoginLicenseUtils.highLightLicense(this, licenseText);
    }

    private void findViews() {
        shadowView = findViewById(R.id.id_shadow);
        closeView = findViewById(R.id.id_close);
        titleView = findViewById(R.id.id_title);
        mobileLoginView = findViewById(R.id.id_mobile);
        wxGroupView = findViewById(R.id.id_group_wx);
        qqGroupView = findViewById(R.id.id_group_qq);
        licenseCheckGroup = findViewById(R.id.id_license_check_group);
        licenseCheckBox = findViewById(R.id.id_license_check);
        licenseText = findViewById(R.id.id_license);
        licenseTipsView = findViewById(R.id.id_license_tips);
        wxTipsView = findViewById(R.id.id_tips_wx);
        qqTipsView = findViewById(R.id.id_tips_qq);
        mobileTipsView = findViewById(R.id.id_mobile_tips);

        // Starting visibilities: the license tip is INVISIBLE so it keeps its space and the layout
        // does not shift when it appears. LastLogin.showLastLoginTips runs later in initData and
        // may change the three login tips.
        licenseTipsView.setVisibility(View.INVISIBLE);
        wxTipsView.setVisibility(View.GONE);
        qqTipsView.setVisibility(View.INVISIBLE);
        mobileTipsView.setVisibility(View.GONE);
    }

    /**
     * Both the shadow and the close button end here: "close" is reported when params exist, then
     * the activity finishes.
     */
    private void onCloseClicked() {
        if(loginParams != null){
            LoginReport.reportLoginDialogClick(this,"close",loginParams.reportExtra);
        }
        finish();
    }

    private void loginByQq() {
        // The license check comes before the report, so a blocked attempt sends no "qq" click
        // report.
        if (!checkLicenseSelected()) {
            return;
        }
        LogUtils.d(TAG,"qq login");
        if(loginParams != null){
            LoginReport.reportLoginDialogClick(this,"qq",loginParams.reportExtra);
        }
        presenter.qqLogin();
    }

    private void loginByWx() {
        // As with QQ, an unticked license stops the attempt before the "wechat" report and before
        // presenter.wxLogin.
        if (!checkLicenseSelected()) {
            return;
        }
        LogUtils.d(TAG,"wx login");
        if(loginParams != null){
            LoginReport.reportLoginDialogClick(this,"wechat",loginParams.reportExtra);
        }
        presenter.wxLogin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded unfiltered to the app lifecycle, whatever its request code.
        super.onActivityResult(requestCode, resultCode, data);
        // 透传所有activity result
        AppRunTime.getInstance().getAppLife().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_login);
        MiscUtils.setFixedOrientation(this);
        findViews();
        initData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null if onCreate ended before initData ran.
        if (presenter != null) {
            presenter.detach();
        }
    }
}
