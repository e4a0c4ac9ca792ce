package com.tencent.edu.jobs.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.edu.R;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.module.LoginBindPhoneActivity;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.login.mgr.LoginParams;
import com.tencent.edu.module.login.opt.LoginMobileActivity;
import com.tencent.oedmobileverifyexample.net.OEDTdeHelper;
import com.tencent.oedmobileverifyexample.net.OkHttpUtils;
import com.tencent.tinylogin.PbTinyLogin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The phone page asks the verify service for an SMS code, then logs in with phone and code over tiny. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginJobTest {
    private HttpServer server;

    /** A local verify service that records what it gets and answers retcode 0; the SDK's URL hook points at it. */
    static BlockingQueue<String> startVerifyService(HttpServer server) {
        BlockingQueue<String> bodies = new ArrayBlockingQueue<>(4);
        server.createContext("/", ex -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                in.transferTo(out);
            }
            bodies.add(ex.getRequestURI().getPath() + " " + out);
            byte[] rsp = "{\"retcode\":0}".getBytes();
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(200, rsp.length);
            ex.getResponseBody().write(rsp);
            ex.close();
        });
        server.start();
        final String local = "http://127.0.0.1:" + server.getAddress().getPort();
        OkHttpUtils.setOedTdeHelper(new OEDTdeHelper() {
            @Override
            public String getTdeUrl(String url) {
                return url.replaceFirst("^https://[^/]+", local);
            }

            @Override
            public HashMap<String, String> getTdeHead(String url) {
                return new HashMap<>();
            }
        });
        return bodies;
    }

    @After
    public void tearDown() {
        OkHttpUtils.setOedTdeHelper(null);
        if (server != null) server.stop(0);
    }

    /** The phone form of the login view (view type 1, SMS asked for): the code box shows under the number. */
    @Test
    public void phoneFormShowsCodeBox() {
        JobSupport.started();
        Activity host = JobSupport.host();
        LoginRouter.login(host, LoginParams.getDefault().setLoginViewType(1).setBindPhoneForSMS(true));
        Activity page = Robolectric.buildActivity(LoginBindPhoneActivity.class, JobSupport.nextStarted()).setup().get();
        JobSupport.idle(3000); // past the local number lookup's wait
        assertTrue(page.findViewById(R.id.login_verify_et).getHeight() > 0);
        TextView login = page.findViewById(R.id.login_mobile_btn); // its word reads on the button's look before the form is filled
        JobSupport.assertReads(login, login);
    }

    @Test
    public void smsCodeThenLogin() throws Exception {
        AccountSupport.Login login = new AccountSupport.Login("phone user");
        FakeTiny tiny = login.tiny;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        BlockingQueue<String> verify = startVerifyService(server);

        Activity host = JobSupport.host();
        LoginRouter.login(host, LoginParams.getDefault().style(LoginRouter.Style.MOBILE).setLoginViewType(1));
        Intent started = JobSupport.nextStarted();
        assertEquals(LoginMobileActivity.class.getName(), started.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(LoginMobileActivity.class, started).setup().get();
        JobSupport.idle(100);

        // The country code picker lists the shipped codes by group (the common ones first); the user picks Hong Kong.
        page.findViewById(R.id.id_nation_code_text).performClick();
        JobSupport.idle(100);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(JobSupport.withText(picker, "中国香港") != null && JobSupport.withText(picker, "澳大利亚") != null);
        ((View) JobSupport.withText(picker, "中国香港").getParent()).performClick();

        ((EditText) page.findViewById(R.id.id_mobile_input)).setText("13800000000");
        page.findViewById(R.id.id_mobile_license_check_group).performClick();
        page.findViewById(R.id.id_code_btn).performClick();
        String sent = verify.poll(10, TimeUnit.SECONDS);
        assertTrue(sent, sent.startsWith("/cgi-proxy/mobile/send_verify_code "));
        JSONObject body = new JSONObject(sent.substring(sent.indexOf(' ') + 1));
        assertEquals("13800000000", body.getString("phone_number"));
        assertEquals("852", body.getString("nation_code"));
        assertEquals("text", body.getString("code_type"));

        ((EditText) page.findViewById(R.id.id_verify_code_input)).setText("123456");
        page.findViewById(R.id.id_login_btn).performClick();
        PbTinyLogin.PhoneLoginToken token = PbTinyLogin.LoginReq.parseFrom(tiny.last("tiny.login").data).getPhoneToken();
        assertEquals("13800000000", token.getPhoneNumber());
        assertEquals("123456", token.getCode());
        assertEquals("text", token.getCodeType());

        login.accept("550001", 1012);
        assertTrue(LoginStatus.isOriginMobileLogin());
    }
}
