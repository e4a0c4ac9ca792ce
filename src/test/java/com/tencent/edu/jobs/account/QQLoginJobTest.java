package com.tencent.edu.jobs.account;

import android.app.Activity;
import android.content.Intent;

import com.tencent.edu.R;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.module.login.LoginActivity;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.tauth.Tencent;
import com.tencent.tinylogin.PbTinyLogin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The QQ button of the login page, QQ's answer, the tiny OAuth login and the session it leaves. */
@RunWith(RobolectricTestRunner.class)
public class QQLoginJobTest {

    @After
    public void tearDown() {
        Tencent.setUserAnswer(null);
    }

    /** Opens the login page the way LoginRouter.login does, from the current activity. */
    static Activity openLoginPage() {
        Activity host = JobSupport.host();
        LoginRouter.login(host);
        Intent started = JobSupport.nextStarted();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        page.findViewById(R.id.id_license_check_group).performClick();
        return page;
    }

    @Test
    public void qqButtonLogsIn() throws Exception {
        AccountSupport.Login login = new AccountSupport.Login("qq user");
        FakeTiny tiny = login.tiny;
        Tencent.setUserAnswer(new JSONObject().put("openid", "OPENID1").put("access_token", "AT1"));

        Activity page = openLoginPage();
        JobSupport.withText(page.getWindow().getDecorView(), page.getString(R.string.login_with_qq)).performClick();
        JobSupport.idle(100);

        PbTinyLogin.LoginReq req = PbTinyLogin.LoginReq.parseFrom(tiny.last("tiny.login").data);
        assertEquals(3, req.getTokenType());
        assertEquals("OPENID1", req.getQqToken().getOpenid());
        assertEquals("AT1", req.getQqToken().getAccessToken());

        login.accept("770001", 1);
        assertTrue(LoginStatus.isOriginQQLogin());
        assertTrue(page.isFinishing());
    }

    /** The user cancels at QQ; then QQ agrees but the tiny login server refuses: no session either way. */
    @Test
    public void qqCancelAndRefusalLeaveNoSession() throws Exception {
        AccountSupport.agree();
        FakeTiny tiny = FakeTiny.install();
        AccountSupport.Events events = new AccountSupport.Events("ev_Login");
        Activity page = openLoginPage();

        page.findViewById(R.id.id_group_qq).performClick();
        JobSupport.idle(100);
        assertEquals(LoginDef.ResultCode.FAIL_CANCEL, events.lastLogin().resultCode);
        assertEquals(null, tiny.last("tiny.login"));
        assertFalse(page.isFinishing());

        Thread.sleep(1100); // the QQ login ignores a second tap within a second of wall time
        JobSupport.idle(600);
        Tencent.setUserAnswer(new JSONObject().put("openid", "OPENID2").put("access_token", "AT2"));
        page.findViewById(R.id.id_group_qq).performClick();
        JobSupport.idle(100);
        tiny.fail("tiny.login", 1234);
        JobSupport.idle(100);
        assertEquals(LoginDef.ResultCode.FAIL, events.lastLogin().resultCode);
        assertEquals(1234, events.lastLogin().errorCode);
        assertFalse(LoginMgr.getInstance().isLogin());
        assertFalse(page.isFinishing());
    }
}
