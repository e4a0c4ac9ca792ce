package com.tencent.edu.jobs.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.BuildDef;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.module.setting.AboutAppActivity;
import com.tencent.edu.module.setting.ServiceProtocolActivity;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about page shows the version, opens the service agreement, and seven quick taps on the icon turn on debug mode. */
@RunWith(RobolectricTestRunner.class)
public class AboutAppJobTest {

    @Test
    public void aboutShowsVersionOpensAgreementAndEnablesDebug() {
        Activity a = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        String version = ((TextView) a.findViewById(R.id.app_version_text)).getText().toString();
        assertTrue(version, version.startsWith("V" + SettingUtil.getAppVersion(a)));

        JobSupport.withText(a.getWindow().getDecorView(), a.getString(R.string.service_protocol_title)).performClick();
        Intent next = JobSupport.nextStarted();
        assertEquals(WebOpenUrlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://courses.example/article/645", next.getStringExtra(WebOpenUrlActivity.URL_KEY));
        // the bundled terms page (nothing starts it) shows its text
        Activity terms = Robolectric.buildActivity(ServiceProtocolActivity.class).setup().get();
        assertTrue("the terms page shows its text", ((TextView) terms.findViewById(R.id.service_protocol_content)).getText().toString().contains("Terms of Service"));

        boolean debugBefore = EduFramework.isDeveloperDebugging();
        int env = KernelConfig.environment, cfgMode = KernelConfig.DebugConfig.debugMode, cfgSwitch = KernelConfig.DebugConfig.debugSwitch;
        try {
            EduFramework.setDeveloperDebugging(false);
            for (int i = 0; i < 6; i++) a.findViewById(R.id.app_icon_view).performClick();
            assertFalse("six taps must not be enough", EduFramework.isDeveloperDebugging());
            a.findViewById(R.id.app_icon_view).performClick();
            assertTrue("seven quick taps turn on debug mode", EduFramework.isDeveloperDebugging());
        } finally {
            EduFramework.setDeveloperDebugging(debugBefore);
            BuildDef.debugMode = false;
            KernelConfig.environment = env;
            KernelConfig.DebugConfig.debugMode = cfgMode;
            KernelConfig.DebugConfig.debugSwitch = cfgSwitch;
        }
    }
}
