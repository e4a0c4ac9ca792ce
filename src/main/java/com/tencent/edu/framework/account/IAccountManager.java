package com.tencent.edu.framework.account;

import androidx.annotation.NonNull;

/**
 * 帐号管理器
 */
public interface IAccountManager extends IAccountInfoHandler {
    /**
     * 添加帐号变更监听器
     *
     * @param listener 监听器
     */
    void addAccountChangeListener(IAccountChangeListener listener);

    /**
     * 通知帐号变更
     *
     * @param isLogin true 是登录， false 是登出
     */
    void notifyAccountChange(boolean isLogin, String uin);

    /**
     * 移除帐号变更监听器
     *
     * @param listener 监听变量
     */
    void removeAccountChangeListener(IAccountChangeListener listener);

    /**
     * 设置帐号信息操作对象
     * @param accountInfoHandler 帐号信息操作对象
     */
    void setIAccountInfoHandler(@NonNull IAccountInfoHandler accountInfoHandler);
}
