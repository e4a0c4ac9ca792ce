package com.tencent.wns.oauth;

import com.tencent.edu.kernel.login.storage.UserId;

import java.util.HashMap;
import java.util.Map;

/**
 * The OAuth client the login requests build; it also carries extra results of the request
 * (the B2 ticket, business buffer and code) under names. Extras are not saved.
 */
public class ConcreteOAuthClient extends OAuthClient {

    private final Map<String, Object> extras = new HashMap<String, Object>();

    public ConcreteOAuthClient() {
    }

    public ConcreteOAuthClient(String openId, UserId userId, OAuthToken accToken,
            OAuthToken refToken, boolean isRegister) {
        super(openId, userId, accToken, refToken, isRegister);
    }

    public void addExtra(String name, Object value) {
        synchronized (extras) {
            extras.put(name, value);
        }
    }

    public Object getExtra(String name) {
        synchronized (extras) {
            return extras.get(name);
        }
    }
}
