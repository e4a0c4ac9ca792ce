package com.tencent.edu.framework.account;

/**
 * 帐号变更回调
 */
public interface IAccountChangeListener {
    /**
     * 帐号登录
     *
     * @param uin 帐号ID
     */
    void onLogin(String uin);

    /**
     * 帐号登出
     */
    void onLogout();
}
