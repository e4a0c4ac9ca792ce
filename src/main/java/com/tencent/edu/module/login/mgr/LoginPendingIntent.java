/*
 * Keeps a process-wide map from a login trace string to the callback to run when that login
 * finishes; the map is created lazily by the first registration, and every reader treats a missing
 * map as empty.
 */
package com.tencent.edu.module.login.mgr;

import com.tencent.edu.kernel.login.misc.LoginDef;

import java.util.HashMap;

public class LoginPendingIntent {
    /**
     * Static, so entries outlive the presenter and page that registered them until they are
     * cleared.
     */
    private static HashMap<String, LoginRunnable> pendingRunnables;

    public static void clearAll() {
        if (pendingRunnables == null) {
            return;
        }
        pendingRunnables.clear();
    }

    public static void clearRunnable(String key) {
        if (pendingRunnables == null) {
            return;
        }
        pendingRunnables.remove(key);
    }

    public static void execute(String trace, LoginDef.ResultCode resultCode) {
        if (pendingRunnables == null) {
            return;
        }
        LoginRunnable run = pendingRunnables.get(trace);
        if (run == null) {
            return;
        }
        run.run(resultCode);
        // After one callback runs, every pending entry is dropped, not only the one for this
        // trace.
        clearAll();
    }

    public static LoginRunnable getPendingRunnable(String key) {
        if (pendingRunnables == null) {
            return null;
        }
        return pendingRunnables.get(key);
    }

    public static void setLoginRunnable(String key, LoginRunnable loginRunnable) {
        if (pendingRunnables == null) {
            pendingRunnables = new HashMap<>();
        }
        pendingRunnables.put(key, loginRunnable);
    }
}
