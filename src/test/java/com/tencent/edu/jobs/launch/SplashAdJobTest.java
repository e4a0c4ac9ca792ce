package com.tencent.edu.jobs.launch;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.CircleLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.RingShapeLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.RoundRectLayer;
import com.tencent.edu.R;
import com.tencent.edu.common.AppSharedPreferences;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.module.SplashActivity;
import com.tencent.mobileqq.utils.SharePreferenceUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash ad, on a cold start of its own process (a warm start skips the launch flows). */
@RunWith(RobolectricTestRunner.class)
public class SplashAdJobTest {

    /** A stored ad (the ad server's answer, its picture on disk) puts up the ad page, whose tip carries a word. */
    @Test
    public void storedAdShowsTheAdPage() throws Exception {
        SharePreferenceUtils.set(RuntimeEnvironment.getApplication(), "KEY_PRIVACY_LICENSE", "true");
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().startupInitKernelsAfterUserAgreeProtocols();
        LoginStatus.setOriginLoginType(LoginStatus.LoginType.SSO);
        LoginStatus.setAssetLoginType(LoginStatus.LoginType.SSO);
        LoginStatus.write("accountmgr_login_account_id", "10001");
        JobSupport.FakeCs.install().answer("UserIsShowInterestNew", req -> new byte[0]);
        String img = "https://ad.example/spring.png";
        File pic = new File(FileUtils.getAppCanUseTempPath(), StringUtil.toHexString(StringUtil.getMD5(img.getBytes())));
        pic.getParentFile().mkdirs();
        Files.write(pic.toPath(), new byte[] {1});
        long now = System.currentTimeMillis() / 1000;
        AppSharedPreferences.get().setIntValue("DISPLAY_AD_ID", 7);
        AppSharedPreferences.get().setStringValue("DISPLAY_AD_INFO_7", "{\"id\":7,\"img_url\":\"" + img
                + "\",\"start_time\":" + (now - 60) + ",\"end_time\":" + (now + 86400) + "}");

        SplashActivity splash = LaunchJobTest.launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(splash.getString(R.string.splash_ad_tips), ((TextView) splash.findViewById(R.id.txt_tips)).getText().toString());
    }

    /** An ad shape scaled toward a pivot stands as far along as the frame's progress, whatever frames came before. */
    @Test
    public void scaledShapeMovesTowardPivotByProgress() {
        AnimatorLayer[] shapes = {new CircleLayer(100, 100, 10, Color.RED), new RingShapeLayer(100, 100, 10, Color.RED, 2),
                new RoundRectLayer(20, 20, Color.RED).setCenterX(100).setCenterY(100)};
        for (AnimatorLayer shape : shapes) {
            shape.setScale(1f, 1f, 200, 300, 0.25f);
            shape.setScale(1f, 1f, 200, 300, 0.5f);
            assertEquals(150f, shape.getCenterX(), 0.01f);
            assertEquals(200f, shape.getCenterY(), 0.01f);
        }
    }
}
