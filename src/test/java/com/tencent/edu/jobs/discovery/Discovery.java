package com.tencent.edu.jobs.discovery;

import android.app.Activity;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.mobileqq.utils.SharePreferenceUtils;

import org.robolectric.Robolectric;

/** Set-up shared by the discovery job tests. */
final class Discovery {
    private static boolean started;

    private Discovery() {
    }

    /**
     * Agrees to the privacy terms, so the kernels are up as on the home screen, and a host activity is current.
     */
    static void setUp() {
        // The privacy agreement, stored and acted on as the splash screen's dialog does.
        SharePreferenceUtils.set(AppRunTime.getApplicationContext(), "KEY_PRIVACY_LICENSE", "true");
        if (!started) { // its SDK singletons outlive the test's application
            started = true;
            AppRunTime.getInstance().getApplicationProxy().getKernelSetup().startupInitKernelsAfterUserAgreeProtocols();
        }
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().splashInitKernels(); // as the app's activities do
        AppRunTime.getInstance().setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** A stored mobile login, as the app keeps it after signing in (after setUp). */
    static void login(String uin) {
        LoginStatus.setOriginLoginType(LoginStatus.LoginType.MOBILE);
        LoginStatus.setAssetLoginType(LoginStatus.LoginType.MOBILE);
        LoginStatus.write("accountmgr_login_account_id", uin);
        LoginStatus.write("accountmgr_origin_login_account_id", uin);
        AccountMgr.getInstance().initCurrentAccountData();
        AccountMgr.getInstance().savePhoneNumberAndTinyId("13800000000", "86", uin);
    }

    /** The texts of the visible text views under a view. */
    static java.util.List<String> texts(android.view.View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(android.view.View v, java.util.List<String> out) {
        if (v == null || v.getVisibility() != android.view.View.VISIBLE) return;
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }
}
