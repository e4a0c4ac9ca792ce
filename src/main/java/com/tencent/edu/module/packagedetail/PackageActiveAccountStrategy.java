/*
 * Opens an account activation web page in WebOpenUrlActivity and stays attached to it as the
 * operate strategy, which that activity calls back on back and right-button clicks. The strategy
 * travels inside the intent as an extra, which is why it carries a serialVersionUID. Each click
 * hides the soft keyboard and reports an event tagged with the package id and the login type
 * before any closing.
 */
package com.tencent.edu.module.packagedetail;

import android.app.Activity;
import android.content.Intent;

import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.webapi.IWebViewOperateStrategy;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

class PackageActiveAccountStrategy implements IWebViewOperateStrategy {
    private static final String URL = "http://m.classroom.example/activeAccount.html?_bid=167&_wv=3#from=%s";
    private static final long serialVersionUID = -7234662471460979834L;
    private String mPackageId;

    static void startWebOpenUrlActivity(Activity parentActivity, String packageId, int requestCode) {
        // With the URL template this fills the fragment as "#from=package_detail".
        String url = String.format(URL, "package_detail");
        PackageActiveAccountStrategy strategy = new PackageActiveAccountStrategy(packageId);
        Intent intent = new Intent(parentActivity, WebOpenUrlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "激活账号");
        // The right-hand "跳过" button is only offered when the current login is not WX.
        if (!KernelUtil.isWXLogin()) {
            intent.putExtra("navigationbarrighttitle", "跳过");
        }
        intent.putExtra("operate_strategy", strategy);
        // The request code comes back to the caller's onActivityResult once the page finishes.
        parentActivity.startActivityForResult(intent, requestCode);
    }

    private PackageActiveAccountStrategy(String packageId) {
        mPackageId = packageId;
    }

    @Override
    public boolean onBackClick(Activity context) {
        AndroidUtil.hideInput(context);
        reportAction("input_mobile_press_back");
        // Returns false and leaves finishing to the hosting activity, unlike onRightClick.
        return false;
    }

    @Override
    public boolean onRightClick(Activity activity) {
        boolean isClose = false;
        AndroidUtil.hideInput(activity);
        reportAction("input_mobile_press_jump");
        // Only a live activity is finished; RESULT_OK then reaches the caller's onActivityResult,
        // the same as a successful verification.
        if (null != activity && !activity.isFinishing()) {
            isClose = true;
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        return isClose;
    }

    private void reportAction(String action) {
        Report.customDataBulider()
                .addParam("action", action)
                .addParam("package_id", mPackageId)
                .addParam("account_type", KernelUtil.isWXLogin() ? "WX" : "QQ")
                .submit("mobile_before_sign");
    }
}
