/*
 * Contract for reading the current account's credentials and login type, with the numeric type
 * codes shared by implementations and callers.
 */
package com.tencent.edu.framework.account;

import java.util.Map;

/**
 * 帐号信息处理类
 */
public interface IAccountInfoHandler {
    int AUTH_TYPE_QQ = 1002;
    int AUTH_TYPE_WX = 1008;
    int AUTH_TYPE_PHONE = 1012;
    int AUTH_TYPE_OTHER = 20000;
    int LOGIN_TYPE_NONE = 0;
    int LOGIN_TYPE_TOKEN = 2;
    /**
     * EduAccountManager returns this from getLoginType, getOriginAuthType and getOriginLoginType
     * while no handler is set.
     */
    int DEFAULT_LOGIN_TYPE = 1001;

    /**
     * 获取帐号Key
     */
    String getA2Key();

    /**
     * 获取Cookie
     */
    String getCookie();

    /**
     * 获取登录类型
     */
    int getLoginType();

    /**
     * 获取授权的用户类型
     */
    int getOriginAuthType();

    /**
     * 获取授权的登录类型
     */
    int getOriginLoginType();

    /**
     * 获取外链登录信息
     */
    Map<String, byte[]> getPsKey();

    /**
     * 获取外链登录信息
     */
    String getQQPsKey();

    /**
     * 获取标识
     */
    String getSKey();

    /**
     * 获取UIN
     */
    String getUin();
}
