package com.tencent.edu.jobs.account;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.tinylogin.PbTinyLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Logging out, the server's forced logout push, and the automatic re-login of a stored session. */
@RunWith(RobolectricTestRunner.class)
public class LogoutKickOutJobTest {

    @Test
    public void logoutEndsSessionAndFallsBackToGuest() throws Exception {
        FakeTiny tiny = BindPhoneJobTest.loggedIn("210001");
        AccountSupport.Events loginout = new AccountSupport.Events("ev_Loginout");
        int before = tiny.sent.size();

        LoginMgr.getInstance().logout();
        JobSupport.idle(100);

        assertTrue(tiny.sent.get(before).cmd.equals("anonymousConn"));
        assertEquals(LoginDef.ResultCode.SUCCESS, loginout.lastLogin().resultCode);
        assertFalse(LoginMgr.getInstance().isLogin());
        assertEquals(9, PbTinyLogin.LoginReq.parseFrom(tiny.last("tiny.login").data).getTokenType());
    }

    @Test
    public void kickOutPushLogsOut() throws Exception {
        BindPhoneJobTest.loggedIn("210002");
        JobSupport.host();
        AccountSupport.Events kick = new AccountSupport.Events("ev_KickLogoutPush");
        AccountSupport.Events loginout = new AccountSupport.Events("ev_Loginout");
        UniAttribute push = new UniAttribute();
        push.setEncodeName("UTF-8");
        push.put("wns_pushtype", "forcelogout");
        push.put("msg", "signed in elsewhere");

        CSPush.notifyPushData(push.encode());
        JobSupport.idle(100);

        assertEquals("signed in elsewhere", ((LoginDef.PushKickLoginInfo) kick.seen.get(0)).message);
        assertNotNull(loginout.lastLogin());
        assertFalse(LoginMgr.getInstance().isLogin());
    }

    @Test
    public void storedSessionLogsInAgain() throws Exception {
        FakeTiny tiny = BindPhoneJobTest.loggedIn("210003");
        int before = tiny.sent.size();

        LoginMgr.getInstance().checkAutoLogin();
        PbTinyLogin.CustomerA2Token token = PbTinyLogin.LoginReq.parseFrom(tiny.last("tiny.login").data).getA2Token();
        assertTrue(tiny.sent.size() > before);
        assertEquals("210003", token.getUidUin());
        assertEquals("A2", token.getUidA2());
        tiny.reply("tiny.login", AccountSupport.loginResp("210003", 1008));
        JobSupport.idle(500);
        assertTrue(LoginMgr.getInstance().isLogin());
    }
}
