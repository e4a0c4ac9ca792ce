package com.tencent.wns.service;

import android.os.RemoteException;

import com.tencent.wns.data.Option;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The service side of WNS: keeps one business servant per signed-in uin (999 is the anonymous
 * one), saves them so they can be restored after a restart, and serialises logins.
 */
public class WnsBinder {

    private static final String TAG = "WnsBinder";
    private static final String KEY_SERVANTS = "wns.binder.servants";
    private static final long LOGIN_WAIT_MILLIS = 60 * 1000L;

    public static final WnsBinder Instance = new WnsBinder();

    private final Map<Long, AbstractBizServant> servants = new HashMap<Long, AbstractBizServant>();
    private final Object loginLock = new Object();
    private boolean loginRunning;
    private volatile int startSource;

    /** The servant of the uin, or null. */
    public AbstractBizServant bizServantFor(long uin) {
        synchronized (servants) {
            return servants.get(uin);
        }
    }

    public void addBizServant(AbstractBizServant servant) {
        if (servant == null) {
            return;
        }
        synchronized (servants) {
            servants.put(servant.getAccountUin(), servant);
        }
        protectBizServants();
    }

    public List<AbstractBizServant> getBizServants() {
        synchronized (servants) {
            return new ArrayList<AbstractBizServant>(servants.values());
        }
    }

    /** Makes the anonymous servant (uin 999) if there is none yet. */
    public void loginAnonymousFromService(boolean pushEnabled) throws RemoteException {
        synchronized (servants) {
            if (servants.get(999L) == null) {
                servants.put(999L, new AnonymousBizServant(this, pushEnabled));
            }
        }
        protectBizServants();
    }

    /** Saves every servant's state (one line each) so restoreBizServants can bring them back. */
    public void protectBizServants() {
        StringBuilder sb = new StringBuilder();
        synchronized (servants) {
            for (AbstractBizServant s : servants.values()) {
                sb.append(s.toString()).append('\n');
            }
        }
        Option.putString(KEY_SERVANTS, sb.toString()).commit();
    }

    /** Brings back the servants saved by protectBizServants. */
    public void restoreBizServants() {
        String saved = Option.getString(KEY_SERVANTS, "");
        for (String line : saved.split("\n")) {
            if (line.trim().length() == 0) {
                continue;
            }
            AbstractBizServant s = AbstractBizServant.instanceFactory(this, line);
            if (s != null) {
                synchronized (servants) {
                    servants.put(s.getAccountUin(), s);
                }
            }
        }
    }

    /** Signs the account out: its servant stops and is forgotten. */
    public void logout(RemoteData.LogoutArgs args, IRemoteCallback callback) throws RemoteException {
        if (args == null) {
            return;
        }
        AbstractBizServant servant;
        synchronized (servants) {
            servant = servants.remove(args.getUin());
        }
        if (servant != null) {
            servant.logout(args.isTellServer());
        }
        protectBizServants();
        if (callback != null) {
            RemoteData.LogoutResult result = new RemoteData.LogoutResult();
            result.setResultCode(0);
            callback.onRemoteCallback(result.toBundle());
        }
    }

    /** How the service was started (a number the host passes; 0 when unknown). */
    public int getStartSource() {
        return startSource;
    }

    public void setStartSource(int startSource) {
        this.startSource = startSource;
    }

    public void beginLogin() {
        synchronized (loginLock) {
            loginRunning = true;
        }
    }

    public void endLogin() {
        synchronized (loginLock) {
            loginRunning = false;
            loginLock.notifyAll();
        }
    }

    /** Waits (at most a minute) while a login is running. */
    public void waitLoginFinish() {
        long end = System.currentTimeMillis() + LOGIN_WAIT_MILLIS;
        synchronized (loginLock) {
            while (loginRunning) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    WnsLog.w(TAG, "waitLoginFinish timed out");
                    return;
                }
                try {
                    loginLock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
