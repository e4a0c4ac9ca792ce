/*
 * Holds the uid fields of a login response through plain getters and setters. hasLoginByTiny
 * treats a response as a successful login only when both the uin and the A2 value are non-empty.
 */
package com.tencent.edu.kernel.login.action;

import android.text.TextUtils;

public class LoginRspBean {
    private String uidUin;
    private int uidType;
    private int uidOriginUidType;
    private String uidAppId;
    private String uidA2;
    private int uidOriginAuthType;

    /**
     * 是否登录成功
     */
    public static boolean hasLoginByTiny(LoginRspBean loginRspBean) {
        // Example: a null bean gives false, and a uin of "x" with an empty A2 also gives false.
        return null != loginRspBean && !TextUtils.isEmpty(loginRspBean.uidUin) && !TextUtils.isEmpty(loginRspBean.uidA2);
    }

    /**
     * 获取A2的值，为null返回空字符串
     */
    public String getUidA2() {
        return uidA2 == null ? "" : uidA2;
    }

    public String getUidAppId() {
        return uidAppId;
    }

    public int getUidOriginAuthType() {
        return uidOriginAuthType;
    }

    public int getUidOriginUidType() {
        return uidOriginUidType;
    }

    public int getUidType() {
        return uidType;
    }

    public String getUidUin() {
        return uidUin;
    }

    public void setUidA2(String uidA2) {
        this.uidA2 = uidA2;
    }

    public void setUidAppId(String uidAppId) {
        this.uidAppId = uidAppId;
    }

    public void setUidOriginAuthType(int uidOriginAuthType) {
        this.uidOriginAuthType = uidOriginAuthType;
    }

    public void setUidOriginUidType(int uidOriginUidType) {
        this.uidOriginUidType = uidOriginUidType;
    }

    public void setUidType(int uidType) {
        this.uidType = uidType;
    }

    public void setUidUin(String uidUin) {
        this.uidUin = uidUin;
    }

    @Override
    public String toString() {
        // Unlike getUidA2, null fields print here as "null".
        return "LoginRspBean{" +
                "uidUin='" + uidUin + '\'' +
                ", uidType=" + uidType +
                ", uidOriginUidType=" + uidOriginUidType +
                ", uidAppId='" + uidAppId + '\'' +
                ", uidA2='" + uidA2 + '\'' +
                ", uidOriginAuthType=" + uidOriginAuthType +
                '}';
    }
}
