package com.tencent.edu.jobs.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.login.mgr.LoginParams;
import com.tencent.edu.module.login.opt.LoginMobileActivity;
import com.tencent.oedmobileverifyexample.OEDMobileVerify;
import com.tencent.tinylogin.PbTinyLogin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The carrier gives the local number, the phone page offers one-tap login, and tiny logs in with it. */
@RunWith(RobolectricTestRunner.class)
public class OneTapLoginJobTest {

    @After
    public void tearDown() {
        OEDMobileVerify.setAnswer(null);
    }

    @Test
    public void oneTapLogsIn() throws Exception {
        AccountSupport.Login login = new AccountSupport.Login("phone user");
        FakeTiny tiny = login.tiny;
        OEDMobileVerify.OEDMobileInfo carrier = new OEDMobileVerify.OEDMobileInfo();
        carrier.c = 0;
        carrier.e = "138****0000";
        carrier.k = "ENCRYPTED";
        carrier.f = "CARRIER_TOKEN";
        carrier.l = "MSG1";
        carrier.g = 1;
        carrier.h = 1;
        OEDMobileVerify.setAnswer(carrier);

        Activity host = JobSupport.host();
        LoginRouter.login(host, LoginParams.getDefault().style(LoginRouter.Style.MOBILE).setLoginViewType(1));
        Intent started = JobSupport.nextStarted();
        Activity page = Robolectric.buildActivity(LoginMobileActivity.class, started).setup().get();
        JobSupport.idle(100);

        View screen = page.getWindow().getDecorView();
        assertNull("the one-tap page hides the code entry", JobSupport.withText(screen, page.getString(R.string.get_verify_code)));
        page.findViewById(R.id.id_ok_license_check_group).performClick();
        JobSupport.withText(screen, page.getString(R.string.login_button)).performClick();
        PbTinyLogin.PhoneLoginToken token = PbTinyLogin.LoginReq.parseFrom(tiny.last("tiny.login").data).getPhoneToken();
        assertEquals("one_click", token.getCodeType());
        JSONObject code = new JSONObject(token.getCode());
        assertEquals("ENCRYPTED", code.getString("encrypted_phone"));
        assertEquals("CARRIER_TOKEN", code.getString("token"));
        assertEquals("MSG1", code.getString("msg_id"));

        login.accept("440001", 1012);
        assertTrue(LoginStatus.isOriginMobileLogin());
    }
}
