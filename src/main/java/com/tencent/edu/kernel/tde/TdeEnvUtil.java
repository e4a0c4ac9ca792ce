/*
 * Keeps the tde environment settings (on/off state, code, token, name, ip) in UserDB and builds
 * cookie strings from them. The state and the token are cached in static fields behind
 * synchronized methods. Each setter writes to UserDB, and the state and token setters also drop
 * their cache so the next getter reads UserDB again. Both cookie builders return "" unless the
 * stored state is 1.
 */
package com.tencent.edu.kernel.tde;

import android.text.TextUtils;

import com.tencent.edu.kernel.UserDB;

public class TdeEnvUtil {
    public static final String KEY_CODE = "tde_env_code";
    public static final String KEY_CODE_TOKEN = "tde_env_code_token";
    public static final String KEY_CURRENT_TINY_UUID = "currentTinyUUID";
    public static final String KEY_NAME = "tde_env_name";
    public static final String KEY_STATE = "tde_env_state";
    /**
     * Null means "not read yet". If UserDB returns null, the field stays null and every call reads
     * UserDB again.
     */
    private static String cachedCodeToken;
    /**
     * Gates tdeOpen: while false, isTdeOpen reloads the state from UserDB. setTdeEnv resets it.
     */
    private static boolean stateLoaded;
    private static boolean tdeOpen;

    public static String getTdeCookie() {
        if (isTdeOpen()) {
            // Starts with a semicolon so it reads as extra pairs after an existing cookie value.
            // For example, token "abc" gives ";_tde_token=abc;_tde_use_token=1".
            return ";_tde_token=" + getTdeEnvCodeToken() + ";_tde_use_token=1";
        }
        return "";
    }

    public static String getTdeEnvCode() {
        String readValue = UserDB.readValue("tde_env_code");
        // Turns both null and empty into "", unlike getTdeEnvName, which passes on whatever UserDB
        // returns.
        return TextUtils.isEmpty(readValue) ? "" : readValue;
    }

    public static synchronized String getTdeEnvCodeToken() {
        // Read lazily and keep in memory after the first lookup
        if (cachedCodeToken == null) {
            cachedCodeToken = UserDB.readValue("tde_env_code_token");
        }
        return cachedCodeToken;
    }

    public static String getTdeEnvName() {
        return UserDB.readValue("tde_env_name");
    }

    public static String getTdeFormatCookie() {
        if (isTdeOpen()) {
            // Header-line form with CRLF endings. It also adds an x-whistle-https-request header
            // that the plain cookie lacks.
            return "Cookie: _tde_token=" + getTdeEnvCodeToken() + ";_tde_use_token=1" + "\r\nx-whistle-https-request: 1\r\n";
        }
        return "";
    }

    public static String getTdeIp() {
        // Reads the key "tde_env_ip", which has no KEY_ constant in this class.
        return UserDB.readValue("tde_env_ip");
    }

    public static String getTdeUrl(String url) {
        // Returns the url unchanged, whatever the state.
        return url;
    }

    public static synchronized boolean isTdeOpen() {
        if (!stateLoaded) {
            boolean z = true;
            // Only a stored value of exactly 1 counts as open, and a missing value defaults to 0,
            // which is closed.
            if (UserDB.readIntValue("tde_env_state", 0) != 1) z = false;
            tdeOpen = z;
            stateLoaded = true;
        }
        return tdeOpen;
    }

    public static synchronized void setTdeEnv(boolean open) {
        UserDB.writeValue("tde_env_state", open ? 1 : 0);
        // Forces the next isTdeOpen to reread the value just written.
        stateLoaded = false;
    }

    public static void setTdeEnvCode(String code) {
        UserDB.writeValue("tde_env_code", code);
    }

    public static synchronized void setTdeEnvCodeToken(String token) {
        UserDB.writeValue("tde_env_code_token", token);
        // Drops the cached token so getTdeEnvCodeToken picks up the new value.
        cachedCodeToken = null;
    }

    public static void setTdeEnvName(String name) {
        UserDB.writeValue("tde_env_name", name);
    }

    public interface Callback {
        void onIpResult(String ip);
    }
}
