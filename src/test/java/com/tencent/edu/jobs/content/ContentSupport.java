package com.tencent.edu.jobs.content;

import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.AppRunTime;
import com.liulishuo.okdownload.OkDownload;
import com.tencent.mobileqq.utils.SharePreferenceUtils;

import java.lang.reflect.Field;

import java.util.function.BooleanSupplier;

/** What the content job tests share: privacy consent, and waiting for work that background threads post back. */
final class ContentSupport {
    private ContentSupport() {
    }

    /** The privacy agreement, stored and acted on as the splash screen's dialog does. */
    static void agree() throws Exception {
        // The downloader is a process-wide singleton that consent sets once; a new test application sets it again.
        Field downloader = OkDownload.class.getDeclaredField("singleton");
        downloader.setAccessible(true);
        downloader.set(null, null);
        SharePreferenceUtils.set(AppRunTime.getApplicationContext(), "KEY_PRIVACY_LICENSE", "true");
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().startupInitKernelsAfterUserAgreeProtocols();
    }

    /** Runs the main looper until a condition holds (at most about 12 s). */
    static boolean until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            JobSupport.idle(100);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }
}
