package com.tencent.wns.oauth;

/**
 * An OAuth token and the moment it stops being valid. The constructor takes the lifetime in
 * milliseconds from now; expireTime holds the absolute end (epoch milliseconds).
 */
public class OAuthToken {

    public String token;
    public long createTime;
    public long expireTime;

    public OAuthToken(String token, long lifeMillis) {
        this.token = token;
        this.createTime = System.currentTimeMillis();
        this.expireTime = createTime + lifeMillis;
    }

    /** Rebuilds a saved token from its parts. */
    public OAuthToken(String token, long createTime, long expireTime) {
        this.token = token;
        this.createTime = createTime;
        this.expireTime = expireTime;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expireTime;
    }

    /** Expired when more than ttlMillis have passed since the token was made. */
    public boolean isExpired(long ttlMillis) {
        return System.currentTimeMillis() >= createTime + ttlMillis;
    }

    @Override
    public String toString() {
        return "OAuthToken[expireTime=" + expireTime + ", len=" + (token == null ? 0 : token.length()) + "]";
    }
}
