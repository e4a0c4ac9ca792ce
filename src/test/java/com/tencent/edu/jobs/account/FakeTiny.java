package com.tencent.edu.jobs.account;

import android.app.Application;
import android.content.ComponentName;

import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.tiny.TinyChannelMgr;
import com.tencent.edu.kernel.tiny.TinyService;
import com.tencent.tiny.TinyChannel;
import com.tencent.tiny.TinyReqListener;
import com.tencent.tinylogin.TinyLogin;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tiny long connection without its native library: a channel that records what the app sends and lets a test
 * answer it. Put into the app's own TinyService, which the app binds through TinyChannelMgr.initTiny.
 */
final class FakeTiny extends TinyChannel {
    static final class Sent {
        final String cmd;
        final byte[] data;
        final TinyReqListener listener;

        Sent(String cmd, byte[] data, TinyReqListener listener) {
            this.cmd = cmd;
            this.data = data;
            this.listener = listener;
        }
    }

    final List<Sent> sent = new ArrayList<>();
    /** Answer unifiedConn (the token connection) with success at once. */
    boolean connOk = true;
    private long seq = 100;
    TinyService service;

    /** Binds the app's TinyService with this channel in it, the way the splash screen starts tiny. */
    static FakeTiny install() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TinyService service = Robolectric.buildService(TinyService.class).create().get();
        FakeTiny channel = new FakeTiny();
        channel.service = service;
        TinyLogin login = new TinyLogin();
        login.setTinyChannel(channel);
        set(service, "channel", channel);
        set(service, "tinyLogin", login);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TinyService.class), service.new TinyBinder());
        TinyChannelMgr.getInstance().initTiny(app);
        JobSupport.idle(100);
        return channel;
    }

    private static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    /** The last request for cmd, or null. */
    Sent last(String cmd) {
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).cmd.equals(cmd)) return sent.get(i);
        }
        return null;
    }

    /** Answers the last request for cmd as the server would. */
    void reply(String cmd, byte[] rsp) {
        Sent s = last(cmd);
        s.listener.onMessage(seq, cmd, s.data, rsp);
    }

    void fail(String cmd, int code) {
        Sent s = last(cmd);
        s.listener.onError(seq, cmd, 0, code, "fail", s.data, null);
    }

    @Override
    public long sendMsg(String cmd, String extraInfoJson, byte[] reqData, TinyReqListener reqListener) {
        sent.add(new Sent(cmd, reqData, reqListener));
        return ++seq;
    }

    @Override
    public long unifiedConn(String uid, int uidType, int loginType, byte[] token, byte[] reqData, TinyReqListener reqListener) {
        sent.add(new Sent("unifiedConn", token, reqListener));
        if (connOk) reqListener.onMessage(++seq, "unifiedConn", reqData, new byte[0]);
        return seq;
    }

    @Override
    public long anonymousConn(byte[] reqData, TinyReqListener reqListener) {
        sent.add(new Sent("anonymousConn", reqData, reqListener));
        if (reqListener != null) reqListener.onMessage(++seq, "anonymousConn", reqData, new byte[0]);
        return seq;
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public String getGuid() {
        return "guid";
    }

    @Override
    public String getAPPQua() {
        return "qua";
    }
}
