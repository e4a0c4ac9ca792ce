package com.tencent.edu.jobs.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.edu.R;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.LoginBindPhoneActivity;
import com.tencent.edu.module.bindtelephone.CheckUserSetPhoneRequester;
import com.tencent.edu.module.login.BindPhoneSuccessActivity;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.login.mgr.LoginParams;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.pbaccountbind.pbaccountbind;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.flutter.embedding.engine.dart.DartHost;
import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A logged-in user opens the bind-phone page, enters number and code, and the app sends BindPhone. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneJobTest {

    @After
    public void reset() {
        DartHost.clearAnswers();
    }

    /** Agrees and logs in through the tiny custom-A2 login (the same path as the campus sign-in). */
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

    /** The course page asks for a phone bind before an apply (SMS bind, request 258); after the bind it is told the phone is verified. */
    @Test
    public void bindForApplyTellsTheCourseThePhoneIsVerified() throws Exception {
        loggedIn("220002");
        JobSupport.FakeCs.install().answer("GetUserAllInfo", req -> AccountSupport.userInfo("user", 1)).answer("BindPhone", req -> {
            pbaccountbind.BindAccRsp rsp = new pbaccountbind.BindAccRsp();
            rsp.asset_uid.set(220002L);
            rsp.asset_uid_type.set(1008);
            return rsp.toByteArray();
        });

        Activity host = JobSupport.host();
        LoginRouter.login(host, LoginParams.getDefault().setLoginViewType(4).setBindPhoneForSMS(true).setRequestCode(258));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(258, started.requestCode);
        Activity page = Robolectric.buildActivity(LoginBindPhoneActivity.class, started.intent).setup().get();
        JobSupport.idle(100);
        ((EditText) page.findViewById(R.id.login_mobile_et)).setText("13800000001");
        ((EditText) page.findViewById(R.id.login_verify_et)).setText("654321");
        page.findViewById(R.id.login_mobile_btn).performClick();
        JobSupport.idle(100);

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertTrue(result != null && result.getBooleanExtra("verify", false));
    }

    /** Flutter's welfare page opens the bind page (Welfare.showBindTelephonePage); a skip there is told back to Flutter. */
    @Test
    public void skipOnBindPageFromFlutterIsToldToFlutter() throws Exception {
        AccountSupport.agree();
        List<Map<?, ?>> toDart = new ArrayList<>();
        DartHost.setMethodAnswer("flutter_ex:NativeChannel", "callDart", (call, result) -> {
            toDart.add((Map<?, ?>) call.arguments);
            result.success(null);
        });
        Activity host = JobSupport.currentHost();
        Map<String, Object> call = new HashMap<>();
        call.put("module", "Welfare");
        call.put("method", "showBindTelephonePage");
        call.put("arguments", new HashMap<String, Object>());
        DartHost.invokeNativeMethod("flutter_ex:NativeChannel", "callNative", call, null);
        JobSupport.idle(200);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WebOpenUrlActivity.class.getName(), started.getComponent().getClassName());

        // the intent reaches the page as a parcel, as it does on a device
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        Activity page = Robolectric.buildActivity(WebOpenUrlActivity.class, delivered).setup().get();
        JobSupport.idle(200);
        page.findViewById(R.id.view_center_action_bar_right_txt).performClick(); // 跳过
        JobSupport.idle(200);
        assertTrue(page.isFinishing());

        Map<?, ?> told = null;
        for (Map<?, ?> m : toDart) {
            Map<?, ?> args = (Map<?, ?>) m.get("arguments");
            if ("Broadcast".equals(m.get("module")) && args != null && "user_has_bind_telephone".equals(args.get("name"))) {
                told = (Map<?, ?>) args.get("data");
            }
        }
        assertEquals(Boolean.TRUE, told == null ? null : told.get("is_skip"));
        assertEquals(Boolean.FALSE, told.get("has_bind"));
    }

    /** The phone check (HTTP check_user_set_phone) answers with the flag in auth_info: 1 means the number can be verified. */
    @Test
    public void phoneCheckReadsTheAuthFlag() throws Exception {
        AccountSupport.agree();
        JsonObject answer = JsonParser.parseString("{\"retcode\":0,\"result\":{\"auth_info\":{\"auth_flag\":1}}}").getAsJsonObject();
        RxJavaPlugins.setOnObservableAssembly(o -> o.getClass().getName().startsWith("retrofit2") ? (Observable) Observable.just(answer) : o);
        try {
            List<Boolean> canVerify = new CopyOnWriteArrayList<>(); // answered on a pool thread
            new CheckUserSetPhoneRequester().fetch("123", "456", new CheckUserSetPhoneRequester.ICallback() {
                @Override
                public void onSucc(boolean can) {
                    canVerify.add(can);
                }

                @Override
                public void onError() {
                }
            });
            JobSupport.until(() -> !canVerify.isEmpty());
            assertEquals(Collections.singletonList(true), canVerify);
        } finally {
            RxJavaPlugins.setOnObservableAssembly(null);
        }
    }
}
