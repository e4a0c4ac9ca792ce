package com.tencent.edu.jobs.account;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.ClickTooFastProtectUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.utils.SharePreferenceUtils;
import com.tencent.pbaccountlogin.pbaccountlogin;
import com.tencent.pbgenerallogin.pbGeneralLogin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** What the account job tests share: consent, server answers, and the login events seen. */
final class AccountSupport {
    private AccountSupport() {
    }

    private static boolean kernelsStarted;

    /**
     * The privacy agreement, stored and acted on as the splash screen's dialog does. The kernels it starts are
     * process-wide and keep across tests of one class loader, so they are started once (a second start fails).
     */
    static void agree() throws Exception {
        // The app's tap guard keeps click times in a static map while each test's clock starts anew.
        Field clicks = ClickTooFastProtectUtil.class.getDeclaredField("LAST_CLICK");
        clicks.setAccessible(true);
        ((Map<?, ?>) clicks.get(null)).clear();
        SharePreferenceUtils.set(AppRunTime.getApplicationContext(), "KEY_PRIVACY_LICENSE", "true");
        if (!kernelsStarted) {
            kernelsStarted = true;
            AppRunTime.getInstance().getApplicationProxy().getKernelSetup().startupInitKernelsAfterUserAgreeProtocols();
        }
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
