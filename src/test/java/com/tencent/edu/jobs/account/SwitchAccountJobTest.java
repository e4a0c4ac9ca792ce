package com.tencent.edu.jobs.account;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.flutter.plugin.FEAccountManagerPlugin;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbaccountlogin.pbaccountlogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The account page's "switch account" (Flutter Login.switchLogin) moves the session to a linked account. */
@RunWith(RobolectricTestRunner.class)
public class SwitchAccountJobTest {

    @Test
    public void switchesToLinkedAccount() throws Exception {
        FakeTiny tiny = BindPhoneJobTest.loggedIn("220001");
        JobSupport.FakeCs cs = JobSupport.FakeCs.install()
                .answer("GetUserAllInfo", req -> AccountSupport.userInfo("linked", 1))
                .answer("SwitchLogin", req -> {
                    pbaccountlogin.SwitchLoginRsp rsp = new pbaccountlogin.SwitchLoginRsp();
                    rsp.token.token_type.set(1);
                    rsp.token.token.set(ByteStringMicro.copyFrom("tok-220002".getBytes()));
                    return rsp.toByteArray();
                });
        AccountSupport.Events events = new AccountSupport.Events("ev_Login");
        final List<Object> replies = new ArrayList<>();
        Map<String, Object> args = new HashMap<>();
        args.put("switchTo", "220002");
        args.put("switchToType", 1012);

        new FEAccountManagerPlugin().switchLogin(args, new MethodChannel.Result() {
            @Override
            public void success(Object o) {
                replies.add(o);
            }

            @Override
            public void error(String code, String msg, Object details) {
                replies.add(code);
            }

            @Override
            public void notImplemented() {
            }
        });
        JobSupport.idle(500);

        pbaccountlogin.SwitchLoginReq req = cs.lastPb("SwitchLogin", new pbaccountlogin.SwitchLoginReq());
        assertEquals(220002L, req.switch_to.get());
        assertEquals(1012, req.switch_to_type.get());
        assertEquals("tok-220001", new String(req.token.token.get().toByteArray()));
        assertTrue(tiny.sent.stream().anyMatch(s -> s.cmd.equals("unifiedConn") && new String(s.data).equals("tok-220002")));
        assertEquals(0, replies.get(0));
        assertEquals("220002", EduFramework.getAccountManager().getUin());
        assertEquals(1012, LoginStatus.getAssetLoginType());
        assertEquals(LoginDef.ResultCode.SUCCESS, events.lastLogin().resultCode);
    }
}
