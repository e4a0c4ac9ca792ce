package com.tencent.edu.jobs.platform;

import com.tencent.edu.flutter.EduFlutterEngine;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.mobileqq.utils.SharePreferenceUtils;

/** The user's privacy consent, acted on as the splash screen does once the user agrees. */
final class Consent {
    private Consent() {
    }

    static void agree() {
        SharePreferenceUtils.set(AppRunTime.getApplicationContext(), "KEY_PRIVACY_LICENSE", "true");
        // The app runs its post-consent init once per process (it sets process-wide singletons), and the
        // tests share one process: the shared Flutter engine shows that it already ran.
        if (EduFlutterEngine.getInstance().getFlutterEngine() == null) {
            AppRunTime.getInstance().getApplicationProxy().getKernelSetup().startupInitKernelsAfterUserAgreeProtocols();
        }
    }
}
