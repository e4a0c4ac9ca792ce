/*
 * Web view strategy for the phone-binding page opened from a package detail screen. The static
 * launcher builds the contact-info URL with the package id, picks the title and optional skip
 * button, and passes a strategy instance in the intent. The back and right-button callbacks submit
 * reports tagged with the package id and account type, and the skip button ends the page with
 * RESULT_OK.
 */
package com.tencent.edu.module.course.packagedetail;

import android.app.Activity;
import android.content.Intent;

import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.webapi.IWebViewOperateStrategy;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

public class PackageActiveAccountStrategy implements IWebViewOperateStrategy {

    private static final long serialVersionUID = -7234662471460979834L;
    private String mPackageId;

    private PackageActiveAccountStrategy(String packageId) {
        mPackageId = packageId;
    }

    /**
     * Every action is submitted under the same report name, tagged with the package id and with WX
     * or QQ depending on the current account type.
     */
    private void report(String action) {
        Report.customDataBulider().addParam("action", action)
                .addParam("package_id", mPackageId)
                .addParam("account_type", KernelUtil.isWXAsset() ? "WX" : "QQ")
                .submit("mobile_before_sign");
    }

    public static void startWebOpenUrlActivity(Activity activity, boolean isChangeOtherPhone, boolean canSkip, String packageId, int requestCode) {
        String url = String.format("https://m.course.example/m-core/myContactInfo.html?mode=account&_bid=167&_wv=3#from=%s", "package_detail");
        // The package id is appended after the fragment marker, so it travels in the URL fragment
        // alongside the from value.
        url += "&pkgid=" + packageId;
        PackageActiveAccountStrategy operateStrategy = new PackageActiveAccountStrategy(packageId);
        final Intent i = new Intent(activity, WebOpenUrlActivity.class);
        i.putExtra("url", url);
        i.putExtra("title", isChangeOtherPhone ? "更改其他号码" : "绑定手机");
        // The skip button is offered only when skipping is allowed and the page is not in
        // change-number mode.
        if (canSkip && !isChangeOtherPhone) {
            i.putExtra("navigationbarrighttitle", "跳过");
        }
        if (isChangeOtherPhone) {
            i.putExtra("forbid_update_title", true);
        }
        i.putExtra("operate_strategy", operateStrategy);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    public boolean onBackClick(Activity activity) {
        AndroidUtil.hideInput(activity);
        report("input_mobile_press_back");
        // Returning false leaves back handling to the host page after hiding the keyboard and
        // reporting.
        return false;
    }

    @Override
    public boolean onRightClick(Activity activity) {
        report("input_mobile_press_jump");
        // The jump action is reported before this check, so it is recorded even when the activity
        // is already finishing.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        AndroidUtil.hideInput(activity);
        // Finishing with RESULT_OK returns to the activity that started the page with the given
        // request code; true marks the click as handled.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        return true;
    }

}
