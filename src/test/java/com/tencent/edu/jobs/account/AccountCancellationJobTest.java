package com.tencent.edu.jobs.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 16: from the cancellation notice, agree, confirm; the app checks (CheckLogout), cancels (Unsubscribe) and logs out. */
@RunWith(RobolectricTestRunner.class)
public class AccountCancellationJobTest {

    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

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

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountCancellationActivity.startActivity(host, true);
        Intent notice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity noticePage = Robolectric.buildActivity(AccountCancellationActivity.class, notice).setup().get();
        noticePage.findViewById(R.id.btn_cancellation_tip).performClick();
        Intent tip = shadowOf(noticePage).getNextStartedActivityForResult().intent;
        assertEquals(AccountCancellationTipActivity.class.getName(), tip.getComponent().getClassName());
        Activity tipPage = Robolectric.buildActivity(AccountCancellationTipActivity.class, tip).setup().get();

        tipPage.findViewById(R.id.radioButton).performClick();
        Thread.sleep(1100); // the app's tap guard ignores a second guarded tap within a second of wall time
        tipPage.findViewById(R.id.btn_confirm_cancellation).performClick();
        JobSupport.idle(100);
        PbUnsubscribe.CheckLogoutReq check = new PbUnsubscribe.CheckLogoutReq();
        check.mergeFrom(cs.last("CheckLogout").getByteData());
        assertEquals(200001L, check.uin.get());

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(withText(confirm.getWindow().getDecorView(), "All data will be removed."));
        withText(confirm.getWindow().getDecorView(), "确认注销").performClick();
        JobSupport.idle(100);

        PbUnsubscribe.UnsubscribeReq cancel = new PbUnsubscribe.UnsubscribeReq();
        cancel.mergeFrom(cs.last("Unsubscribe").getByteData());
        assertEquals(200001L, cancel.uin.get());
        assertNotNull(loginout.lastLogin());
        assertFalse(LoginMgr.getInstance().isLogin());
    }
}
