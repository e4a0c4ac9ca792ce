package com.tencent.edu.jobs.account;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.edu.R;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.LoginBindPhoneActivity;
import com.tencent.edu.module.login.BindPhoneSuccessActivity;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.pbaccountbind.pbaccountbind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: a logged-in user opens the bind-phone page, enters number and code, and the app sends BindPhone. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneJobTest {

    /** Agrees and logs in through the tiny custom-A2 login (the same path as job 12). */
    static FakeTiny loggedIn(String uin) throws Exception {
        AccountSupport.agree();
        FakeTiny tiny = FakeTiny.install();
        JobSupport.FakeCs.install().answer("GetUserAllInfo", req -> AccountSupport.userInfo("user", 0));
        LoginMgr.getInstance().loginWns(uin, "A2");
        tiny.reply("tiny.login", AccountSupport.loginResp(uin, 1008));
        JobSupport.idle(500);
        assertTrue(LoginMgr.getInstance().isLogin());
        return tiny;
    }

    @Test
    public void bindsPhone() throws Exception {
        loggedIn("220001");
        JobSupport.FakeCs cs = JobSupport.FakeCs.install().answer("GetUserAllInfo", req -> AccountSupport.userInfo("user", 1)).answer("BindPhone", req -> {
            pbaccountbind.BindAccRsp rsp = new pbaccountbind.BindAccRsp();
            rsp.asset_uid.set(220001L);
            rsp.asset_uid_type.set(1008);
            return rsp.toByteArray();
        });

        Activity host = JobSupport.host();
        LoginRouter.bindPhone(host);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(259, started.requestCode);
        assertEquals(LoginBindPhoneActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(LoginBindPhoneActivity.class, started.intent).setup().get();
        JobSupport.idle(100);
        assertTrue(page.findViewById(R.id.login_verify_et).getHeight() > 0); // the code box shows under the number

        ((EditText) page.findViewById(R.id.login_mobile_et)).setText("13800000000");
        ((EditText) page.findViewById(R.id.login_verify_et)).setText("654321");
        Button bind = page.findViewById(R.id.login_mobile_btn); // enabled: its words read on its background
        JobSupport.assertReads(bind, bind);
        bind.performClick();
        JobSupport.idle(100);

        pbaccountbind.BindPhoneAccReq req = cs.lastPb("BindPhone", new pbaccountbind.BindPhoneAccReq());
        assertEquals("13800000000", req.phone_number.get());
        assertEquals("86", req.nation_code.get());
        assertEquals("654321", req.verify_code.get());
        assertEquals("text", req.code_type.get());
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // The success page lists the user's courses: the courses CGI's reply is given in place of the network call.
        JsonObject courses = JsonParser.parseString("{\"retcode\":0,\"result\":{\"courses\":[{\"cid\":31,\"tid\":41,\"name\":\"Algebra basics\","
                + "\"subcourse_count\":12},{\"cid\":32,\"tid\":42,\"name\":\"Java in depth\",\"subcourse_count\":8}]}}").getAsJsonObject();
        RxJavaPlugins.setOnObservableAssembly(o -> o.getClass().getName().startsWith("retrofit2") ? (Observable) Observable.just(courses) : o);
        try {
            Activity success = Robolectric.buildActivity(BindPhoneSuccessActivity.class).setup().get();
            JobSupport.idle(500);
            assertEquals(2, ((RecyclerView) success.findViewById(R.id.course_recycler_view)).getChildCount());
        } finally {
            RxJavaPlugins.setOnObservableAssembly(null);
        }
    }
}
