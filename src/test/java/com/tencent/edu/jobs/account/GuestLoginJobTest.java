package com.tencent.edu.jobs.account;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.requester.GuestLoginUtils;
import com.tencent.tinylogin.PbTinyLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 7: guest login over tiny (login request, token connection, user info), as the home page starts it. */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginJobTest {

    @Test
    public void guestLogsInOverTiny() throws Exception {
        AccountSupport.agree();
        FakeTiny tiny = FakeTiny.install();
        JobSupport.FakeCs cs = JobSupport.FakeCs.install().answer("GetUserAllInfo", req -> AccountSupport.userInfo("guest", 1));
        AccountSupport.Events events = new AccountSupport.Events("ev_Login");
        final int[] result = {0};
        GuestLoginUtils.INSTANCE.startGuestLogin(new LoginMgr.GuestLoginCallback() {
            @Override
            public void onLoginSuccess() {
                result[0] = 1;
            }

            @Override
            public void onFailed(int code) {
                result[0] = code;
            }
        });
        FakeTiny.Sent login = tiny.last("tiny.login");
        assertEquals(9, PbTinyLogin.LoginReq.parseFrom(login.data).getTokenType());

        tiny.reply("tiny.login", AccountSupport.loginResp("880001", 1001));
        JobSupport.idle(500);

        assertEquals("tok-880001", new String(tiny.last("unifiedConn").data));
        assertTrue(cs.last("GetUserAllInfo") != null);
        assertEquals(1, result[0]);
        assertEquals("880001", EduFramework.getAccountManager().getUin());
        assertTrue(LoginMgr.getInstance().isGuestLogin());
        assertEquals(LoginDef.ResultCode.SUCCESS, events.lastLogin().resultCode);
    }

    /** A refused guest login reaches the caller's onFailed (the launch flow then opens the login page). */
    @Test
    public void refusedGuestLoginReportsFailure() throws Exception {
        AccountSupport.agree();
        FakeTiny tiny = FakeTiny.install();
        final int[] result = {0};
        GuestLoginUtils.INSTANCE.startGuestLogin(new LoginMgr.GuestLoginCallback() {
            @Override
            public void onLoginSuccess() {
                result[0] = 1;
            }

            @Override
            public void onFailed(int code) {
                result[0] = code;
            }
        });
        tiny.fail("tiny.login", 5001);
        JobSupport.idle(100);
        assertEquals(5001, result[0]);
        assertFalse(LoginMgr.getInstance().isGuestLogin());
    }
}
