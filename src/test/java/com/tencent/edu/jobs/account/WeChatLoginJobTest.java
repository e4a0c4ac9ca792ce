package com.tencent.edu.jobs.account;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tencent.edu.R;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tinylogin.PbTinyLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The WeChat button, WeChat's answer at WXEntryActivity, the tiny WeChat login and the session it leaves. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginJobTest {

    @After
    public void tearDown() {
        WXAPIFactory.setUserAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
    }

    @Test
    public void weChatButtonLogsIn() throws Exception {
        AccountSupport.Login login = new AccountSupport.Login("wx user");
        FakeTiny tiny = login.tiny;
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        WXAPIFactory.setUserAnswer(BaseResp.ErrCode.ERR_OK, "AUTHCODE1");

        Activity page = QQLoginJobTest.openLoginPage();
        page.findViewById(R.id.id_group_wx).performClick();
        Intent answer = JobSupport.nextStarted();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();

        PbTinyLogin.LoginReq req = PbTinyLogin.LoginReq.parseFrom(tiny.last("tiny.login").data);
        assertEquals(2, req.getTokenType());
        assertEquals("AUTHCODE1", req.getWxToken().getCode());
        assertEquals("YOUR_WECHAT_APP_ID", req.getWxToken().getWxAppId());

        login.accept("660001", 2);
        assertTrue(LoginStatus.isOriginWXLogin());
        assertTrue(page.isFinishing());
    }
}
