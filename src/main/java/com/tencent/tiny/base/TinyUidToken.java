/*
 * Carries a login identity: the user id, a numeric login type with a sub-type, the credential
 * bytes and the raw login request bytes.
 */
package com.tencent.tiny.base;

/**
 * Tiny 框架中登陆Token类
 */
public class TinyUidToken {

    /** 用户的ID 可以是qq号 wx号 其他 */
    public String uid;

    /** 登陆类型：0 第三方，1 QQ，2 微信，3 匿名 */
    public int tokenType;

    /** 进一步的登陆类型 */
    public int qqTokenType;

    /** 登陆的凭据 */
    public byte[] token;

    /** 请求登陆原始数据 */
    public byte[] reqData;

    /**
     * The four-argument form leaves the sub-type at 0; both byte arrays are stored as passed, not
     * copied.
     */
    public TinyUidToken(String uid, int type, byte[] token, byte[] data) {
        this.tokenType = type;
        this.qqTokenType = 0;
        this.token = token;
        this.uid = uid;

        reqData = data;
    }

    public TinyUidToken(String uid, int type, int qqsubtype, byte[] token, byte[] data) {
        this.uid = uid;
        this.tokenType = type;
        this.qqTokenType = qqsubtype;
        this.token = token;
        this.reqData = data;
    }

    public boolean isAnonymous() {
        return tokenType == 3;
    }

    public boolean isQQ() {
        return tokenType == 1;
    }

    public boolean isWX() {
        return tokenType == 2;
    }

    public boolean isThirdParty() {
        return tokenType == 0;
    }

    /**
     * The token array is concatenated as a reference, so the output shows its identity, not its
     * bytes; reqData and qqTokenType are left out.
     */
    @Override
    public String toString() {
        return "TinyToken{" +
                "tokenType=" + tokenType +
                ", token='" + token + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
