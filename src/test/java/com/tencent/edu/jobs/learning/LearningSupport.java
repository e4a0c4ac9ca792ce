package com.tencent.edu.jobs.learning;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.storage.AccountInfo;
import com.tencent.edu.kernel.login.storage.UserId;
import com.tencent.mobileqq.utils.SharePreferenceUtils;

/** Shared by the learning job tests. */
final class LearningSupport {
    private LearningSupport() {
    }

    /** The privacy agreement, stored and acted on as the splash screen's dialog does */
    static void agree() {
        // Created first, so the app ends it last (AppCore ends its managers newest first).
        EventMgr.getInstance();
        SharePreferenceUtils.set(AppRunTime.getApplicationContext(), "KEY_PRIVACY_LICENSE", "true");
        try {
            AppRunTime.getInstance().getApplicationProxy().getKernelSetup().startupInitKernelsAfterUserAgreeProtocols();
        } catch (IllegalArgumentException e) {
            // OkDownload's singleton outlives the test's application: a second start in one JVM stops at the
            // downloader, after the per-application parts have run again.
            if (!String.valueOf(e.getMessage()).startsWith("OkDownload must be null")) throw e;
        }
    }

    /** Signed in as 10001: the asset account the login flow stores (after the agreement). */
    static void signIn() {
        agree();
        AccountInfo account = new AccountInfo();
        account.setUserId(new UserId("10001", 10001L));
        AccountMgr.getInstance().getCurrentAccountData();
        AccountMgr.getInstance().setAssetAccountData(account);
    }
}
