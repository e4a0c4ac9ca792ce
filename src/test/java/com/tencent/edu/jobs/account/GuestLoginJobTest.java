package com.tencent.edu.jobs.account;

import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.requester.GuestLoginUtils;
import com.tencent.tinylogin.PbTinyLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Guest login over tiny (login request, token connection, user info), as the home page starts it. */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginJobTest {

    /** Starts the guest login as the home page does; the result becomes 1 on success, else the failure code. */
    private static int[] startGuestLogin() {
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
        return result;
    }

    @Test
    public void guestLogsInOverTiny() throws Exception {
        AccountSupport.Login guest = new AccountSupport.Login("guest");
        FakeTiny tiny = guest.tiny;
        int[] result = startGuestLogin();
        FakeTiny.Sent login = tiny.last("tiny.login");
        assertEquals(9, PbTinyLogin.LoginReq.parseFrom(login.data).getTokenType());

        guest.accept("880001", 1001);
        assertEquals("tok-880001", new String(tiny.last("unifiedConn").data));
        assertEquals(1, result[0]);
        assertTrue(LoginMgr.getInstance().isGuestLogin());
    }

    /** A refused guest login reaches the caller's onFailed (the launch flow then opens the login page). */
    @Test
    public void refusedGuestLoginReportsFailure() throws Exception {
        AccountSupport.agree();
        FakeTiny tiny = FakeTiny.install();
        int[] result = startGuestLogin();
        tiny.fail("tiny.login", 5001);
        JobSupport.idle(100);
        assertEquals(5001, result[0]);
        assertFalse(LoginMgr.getInstance().isGuestLogin());
    }
}
