/*
 * Persistent component that answers configuration lookups, optionally scoped by user ID, by
 * delegating to a handler installed at runtime with setAppConfigHandler. Until a handler is set,
 * every lookup returns the caller's default.
 */
package com.tencent.edu.framework.component.impl;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;

public class AppConfigManager extends PersistentAppComponent {
    private IAppConfigHandler handler;

    public static AppConfigManager getInstance() {
        return EduFramework.getAppComponent(AppConfigManager.class);
    }

    public long getLong(String key, long defaultVal) {
        // Read once into a local so a handler swapped or cleared between the null check and the
        // call cannot cause a NullPointerException; the same pattern is used in each getter.
        IAppConfigHandler handler = this.handler;
        if (handler == null) {
            return defaultVal;
        }
        return handler.getLong(key, defaultVal);
    }

    public String getString(String key, String defaultVal) {
        IAppConfigHandler handler = this.handler;
        if (handler == null) {
            return defaultVal;
        }
        return handler.getString(key, defaultVal);
    }

    public void setAppConfigHandler(IAppConfigHandler handler) {
        this.handler = handler;
    }

    public long getLong(String userId, String key, long defaultVal) {
        IAppConfigHandler handler = this.handler;
        if (handler == null) {
            return defaultVal;
        }
        return handler.getLong(userId, key, defaultVal);
    }

    public String getString(String userId, String key, String defaultVal) {
        IAppConfigHandler handler = this.handler;
        if (handler == null) {
            return defaultVal;
        }
        return handler.getString(userId, key, defaultVal);
    }

    /**
     * Supplies the actual values for plain and per-user keys; implementations receive the caller's
     * default to return when a key is unknown.
     */
    public interface IAppConfigHandler {
        long getLong(String key, long defaultVal);

        String getString(String key, String defaultVal);

        long getLong(String userId, String key, long defaultVal);

        String getString(String userId, String key, String defaultVal);
    }
}
