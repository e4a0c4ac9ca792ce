package com.tencent.edu.jobs.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.tencent.edu.R;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.setting.AccountCancellationActivity;
import com.tencent.edu.module.setting.AccountCancellationTipActivity;
import com.tencent.pbunsubscribe.PbUnsubscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the cancellation notice, agree, confirm; the app checks (CheckLogout), cancels (Unsubscribe) and logs out. */
@RunWith(RobolectricTestRunner.class)
public class AccountCancellationJobTest {

    @Test
    public void cancelsAccount() throws Exception {
        BindPhoneJobTest.loggedIn("200001");
        JobSupport.FakeCs cs = JobSupport.FakeCs.install()
                .answer("CheckLogout", req -> {
                    PbUnsubscribe.CheckLogoutRsp rsp = new PbUnsubscribe.CheckLogoutRsp();
                    rsp.logout_enable.set(1);
                    rsp.err_msg.set("All data will be removed.");
                    return rsp.toByteArray();
                })
                .answer("Unsubscribe", req -> new PbUnsubscribe.UnsubscribeRsp().toByteArray());
        AccountSupport.Events loginout = new AccountSupport.Events("ev_Loginout");

        Activity host = JobSupport.host();
        AccountCancellationActivity.startActivity(host, true);
        Intent notice = JobSupport.nextStarted();
        Activity noticePage = Robolectric.buildActivity(AccountCancellationActivity.class, notice).setup().get();
        noticePage.findViewById(R.id.btn_cancellation_tip).performClick();
        Intent tip = shadowOf(noticePage).getNextStartedActivityForResult().intent;
        assertEquals(AccountCancellationTipActivity.class.getName(), tip.getComponent().getClassName());
        Activity tipPage = Robolectric.buildActivity(AccountCancellationTipActivity.class, tip).setup().get();
        JobSupport.idle(100);
        assertTrue(tipPage.findViewById(R.id.btn_confirm_cancellation).getHeight() > 0); // the confirm button shows below the notice

        tipPage.findViewById(R.id.radioButton).performClick();
        Thread.sleep(1100); // the app's tap guard ignores a second guarded tap within a second of wall time
        tipPage.findViewById(R.id.btn_confirm_cancellation).performClick();
        JobSupport.idle(100);
        PbUnsubscribe.CheckLogoutReq check = cs.lastPb("CheckLogout", new PbUnsubscribe.CheckLogoutReq());
        assertEquals(200001L, check.uin.get());

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(JobSupport.withText(confirm.getWindow().getDecorView(), "All data will be removed."));
        JobSupport.withText(confirm.getWindow().getDecorView(), "确认注销").performClick();
        JobSupport.idle(100);

        PbUnsubscribe.UnsubscribeReq cancel = cs.lastPb("Unsubscribe", new PbUnsubscribe.UnsubscribeReq());
        assertEquals(200001L, cancel.uin.get());
        assertNotNull(loginout.lastLogin());
        assertFalse(LoginMgr.getInstance().isLogin());
    }
}
