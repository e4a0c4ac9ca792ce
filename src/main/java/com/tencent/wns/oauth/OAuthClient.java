package com.tencent.wns.oauth;

import com.tencent.base.data.Convert;
import com.tencent.edu.kernel.login.storage.UserId;
import com.tencent.wns.data.UserInfoObj;

/**
 * An account signed in through OAuth: its openid, uid/uin, access and refresh tokens and login
 * type. toString gives the saved form, fields separated by "|" (text fields as hex so they
 * never contain the separator); clientFactory reads it back.
 */
public class OAuthClient {

    private static final int FIELD_COUNT = 10;

    protected String openId = "";
    protected UserId userId = new UserId();
    protected OAuthToken accToken;
    protected OAuthToken refToken;
    public int loginType;
    public boolean isRegister;
    public UserInfoObj userInfo;

    public OAuthClient() {
    }

    public OAuthClient(String openId, UserId userId, OAuthToken accToken, OAuthToken refToken,
            boolean isRegister) {
        setOpenId(openId);
        setUserId(userId);
        this.accToken = accToken;
        this.refToken = refToken;
        this.isRegister = isRegister;
    }

    /** Reads the form written by toString; null when the fields do not fit. */
    public static OAuthClient clientFactory(String[] fields) {
        if (fields == null || fields.length < FIELD_COUNT) {
            return null;
        }
        try {
            ConcreteOAuthClient c = new ConcreteOAuthClient();
            c.openId = unhex(fields[0]);
            c.userId = new UserId(unhex(fields[1]), Long.parseLong(fields[2]));
            c.accToken = readToken(fields[3], fields[4], fields[5]);
            c.refToken = readToken(fields[6], fields[7], fields[8]);
            c.loginType = Integer.parseInt(fields[9]);
            if (fields.length > 10) {
                c.isRegister = "1".equals(fields[10]);
            }
            return c;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static OAuthToken readToken(String token, String create, String expire) {
        if (token.length() == 0 && "0".equals(expire)) {
            return null;
        }
        return new OAuthToken(unhex(token), Long.parseLong(create), Long.parseLong(expire));
    }

    private static String hex(String s) {
        return s == null || s.length() == 0 ? "" : Convert.bytesToHexStr(s.getBytes());
    }

    private static String unhex(String s) {
        return s == null || s.length() == 0 ? "" : new String(Convert.hexStrToBytes(s));
    }

    private static void appendToken(StringBuilder sb, OAuthToken t) {
        if (t == null) {
            sb.append("|0|0|");
        } else {
            sb.append(hex(t.token)).append('|').append(t.createTime).append('|')
                    .append(t.expireTime).append('|');
        }
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId == null ? "" : openId;
    }

    public UserId getUserId() {
        return userId;
    }

    public void setUserId(UserId userId) {
        this.userId = userId == null ? new UserId() : userId;
    }

    public String getUid() {
        return userId.uid;
    }

    public void setUid(String uid) {
        userId.uid = uid == null ? "" : uid;
    }

    public long getUin() {
        return userId.uin;
    }

    public void setUin(long uin) {
        userId.uin = uin;
    }

    public OAuthToken getAccToken() {
        return accToken;
    }

    public void setAccToken(OAuthToken accToken) {
        this.accToken = accToken;
    }

    public OAuthToken getRefToken() {
        return refToken;
    }

    public void setRefToken(OAuthToken refToken) {
        this.refToken = refToken;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /** A log line without token text. */
    public String toSimpleString() {
        return "OAuthClient[openId=" + openId + ", uid=" + getUid() + ", uin=" + getUin()
                + ", loginType=" + loginType + ", isRegister=" + isRegister + "]";
    }

    /** The saved form read by clientFactory. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(hex(openId)).append('|').append(hex(getUid())).append('|').append(getUin()).append('|');
        appendToken(sb, accToken);
        appendToken(sb, refToken);
        sb.append(loginType).append('|').append(isRegister ? 1 : 0);
        return sb.toString();
    }
}
