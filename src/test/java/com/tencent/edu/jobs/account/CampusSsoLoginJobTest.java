package com.tencent.edu.jobs.account;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.course.lapp.schema.TencentEduSchemaHandler;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.module.login.LoginSSOActivity;
import com.tencent.tinylogin.PbTinyLogin;
import com.tencent.wns.auth.AuthManager;
import com.tencent.wns.auth.BusiAuthHelper;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The school/enterprise sign-in page ends at a third_login URL, which the web engine hands to the app's URL
 * handler; the auth-code exchange is an HTTP call to a server that is not here, and with its uin and A2 the page
 * logs in through LoginMgr.loginWns (tiny custom-A2 login, type 1008).
 */
@RunWith(RobolectricTestRunner.class)
public class CampusSsoLoginJobTest {

    @Test
    public void thirdLoginUrlBecomesCampusEvent() {
        AccountSupport.Events campus = new AccountSupport.Events("ev_campus_login");
        String url = "https://course.example/third_login?code=C1&appid=A1";
        assertTrue(new TencentEduSchemaHandler().handleRequest(null, null, null, url));
        assertEquals(url, campus.seen.get(0));
        EventMgr.getInstance().delEventObserver("ev_campus_login", campus);
    }

    /** The sign-in page: an empty domain shows the format tip, which hides after 1.5 s. */
    @Test
    public void emptyDomainTipHides() {
        JobSupport.started();
        Activity host = JobSupport.host();
        LoginSSOActivity.start(host, true);
        Activity page = Robolectric.buildActivity(LoginSSOActivity.class, JobSupport.nextStarted()).setup().get();
        JobSupport.idle(100);
        assertTrue(page.findViewById(R.id.login_sso_submit).getLeft() > 0); // the page keeps its margin under the title bar's padding
        page.findViewById(R.id.login_sso_submit).performClick();
        JobSupport.idle(1600);
        assertFalse(page.findViewById(R.id.login_sso_tips).isShown());
    }

    @Test
    public void ssoCredentialsLogIn() throws Exception {
        AccountSupport.Login login = new AccountSupport.Login("school user");
        FakeTiny tiny = login.tiny;

        LoginMgr.getInstance().loginWns("330001", "SSO_A2");
        PbTinyLogin.CustomerA2Token token = PbTinyLogin.LoginReq.parseFrom(tiny.last("tiny.login").data).getA2Token();
        assertEquals("330001", token.getUidUin());
        assertEquals(1008, token.getUidType());
        assertEquals("SSO_A2", token.getUidA2());

        login.accept("330001", 1008);
        assertEquals(1008, LoginStatus.getOriginLoginType());
        assertEquals("SSO_A2", AccountMgr.getInstance().getA2());
    }

    /** A business-code sign-in (wns login type 9) whose request fails is told so, and no client stays under the code. */
    @Test
    public void failedBusiCodeSignInIsReported() throws Exception {
        JobSupport.agree();
        final Bundle[] got = new Bundle[1];
        IRemoteCallback callback = new IRemoteCallback.Stub() {
            @Override
            public boolean onRemoteCallback(Bundle data) {
                got[0] = data;
                return true;
            }
        };
        // No wns server is set, so the request fails on the network (519).
        BusiAuthHelper.getInstance().auth(new RemoteData.AuthArgs("BIZ_CODE", null, null, 0, 9), callback);
        JobSupport.idle(100);

        assertNotNull("the sign-in waits for ever", got[0]);
        assertEquals(519, new RemoteData.OAuthResult(got[0]).getResultCode());
        assertEquals(0, AuthManager.getInstance().getLoginType("BIZ_CODE"));
    }
}
