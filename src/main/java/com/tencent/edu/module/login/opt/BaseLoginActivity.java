/*
 * Base for login screens. Before the framework's onCreate runs, it writes the page name from
 * getPageName into the launching intent as the "page" extra. It then creates a LoginPresenter
 * bound to this activity, and onDestroy detaches it. getCustomReportData returns a fixed platform
 * value plus login-pattern experiment fields that depend on flags read from the intent.
 */
package com.tencent.edu.module.login.opt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.module.login.mgr.FlutterIntentUtils;
import com.tencent.edu.module.login.mgr.LoginPresenter;
import com.tencent.edu.module.login.mgr.LoginReport;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseLoginActivity extends BaseActivity {

    /**
     * Null until onCreate assigns it after super.onCreate, so subclasses can use it only after
     * their own super.onCreate call returns.
     */
    protected LoginPresenter presenter;

    /**
     * 主动上报埋点时需要带上页面id
     *
     * @return 页面id
     */
    protected abstract String getPageName();

    /**
     * 把平台和登录样式实验信息添加到上报的数据中
     *
     * @return 上报数据
     */
    @Override
    public Map<String, String> getCustomReportData() {
        HashMap<String, String> customReportData = new HashMap<>();
        Intent intent = getIntent();
        if (intent != null) {
            // Any exception while filling the map is only logged, and the map is still returned
            // with whatever was put before the failure, for example only "platform".
            try {
                customReportData.put("platform", String.valueOf(3));
                // The Flutter flag arrives as a string and must equal "true"; it is passed to
                // FlutterIntentUtils when reading key_show_guest, which defaults to false.
                boolean isFromFlutter = TextUtils.equals("true", intent.getStringExtra("key_from_flutter"));
                boolean isFromStudyDetail = FlutterIntentUtils.getBooleanExtra(isFromFlutter, intent,
                        "key_show_guest", false);
                LoginReport.appendPatternExp(true, isFromStudyDetail, customReportData);
            } catch (Exception e) {
                LogUtils.e("BaseActivity", "getCustomReportData err: " + e.getMessage());
            }
        }
        return customReportData;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Written before super.onCreate, so the extra is already on the intent for anything the
        // base activity reads there.
        if (getIntent() != null) {
            getIntent().putExtra("page",getPageName());
        }
        super.onCreate(savedInstanceState);
        presenter = new LoginPresenter();
        presenter.init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

}
