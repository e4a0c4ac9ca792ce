package com.tencent.edu.jobs.account;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.ClickTooFastProtectUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbaccountlogin.pbaccountlogin;
import com.tencent.pbgenerallogin.pbGeneralLogin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** What the account job tests share: consent, a login on its way, server answers, and the login events seen. */
final class AccountSupport {
    private AccountSupport() {
    }

    /** The shared consent step, with the app's tap guard forgotten. */
    static void agree() throws Exception {
        // The app's tap guard keeps click times in a static map while each test's clock starts anew.
        Field clicks = ClickTooFastProtectUtil.class.getDeclaredField("LAST_CLICK");
        clicks.setAccessible(true);
        ((Map<?, ?>) clicks.get(null)).clear();
        JobSupport.agree();
    }

    /** The tiny login server's answer: the account, its type and a connection token. */
    static byte[] loginResp(String uin, int type) {
        pbGeneralLogin.LoginResp rsp = new pbGeneralLogin.LoginResp();
        rsp.uid_uin.set(uin);
        rsp.uid_type.set(type);
        rsp.uid_origin_uid_type.set(type);
        rsp.uid_a2.set("a2-" + uin);
        rsp.token.token_type.set(type == 1001 ? 9 : 1);
        rsp.token.token.set(ByteStringMicro.copyFrom(("tok-" + uin).getBytes()));
        return rsp.toByteArray();
    }

    static byte[] userInfo(String nick, int phoneBound) {
        pbaccountlogin.GetUserAllInfoRsp rsp = new pbaccountlogin.GetUserAllInfoRsp();
        rsp.nickname.set(nick);
        rsp.is_phone_bind.set(phoneBound);
        return rsp.toByteArray();
    }

    /** A login on its way: the consent, the tiny channel, the user info the CS server gives, and the login events. */
    static final class Login {
        final FakeTiny tiny;
        final JobSupport.FakeCs cs;
        final Events events;

        Login(String nick) throws Exception {
            agree();
            tiny = FakeTiny.install();
            cs = JobSupport.FakeCs.install().answer("GetUserAllInfo", req -> userInfo(nick, 1));
            events = new Events("ev_Login");
        }

        /** The tiny server accepts the login as uin of the given type: the app fetches the user's info and is signed in as uin. */
        void accept(String uin, int type) {
            tiny.reply("tiny.login", loginResp(uin, type));
            JobSupport.idle(500);
            assertNotNull(cs.last("GetUserAllInfo"));
            assertEquals(LoginDef.ResultCode.SUCCESS, events.lastLogin().resultCode);
            assertEquals(uin, EduFramework.getAccountManager().getUin());
        }
    }

    /** Records the events of one name (e.g. ev_Login) until the test ends. */
    static final class Events extends EventObserver {
        final List<Object> seen = new ArrayList<>();

        Events(String name) {
            super(null);
            EventMgr.getInstance().addEventObserver(name, this);
        }

        @Override
        public void onEvent(String key, Object val) {
            seen.add(val);
        }

        LoginDef.LoginParam lastLogin() {
            return seen.isEmpty() ? null : (LoginDef.LoginParam) seen.get(seen.size() - 1);
        }
    }
}
