package com.tencent.edu.common.core;

/**
 * 注册相关配置的key
 */
public class RegisterEventConstants {

    /**
     * 推送配置的key
     */
    public static final String PUSH_CONFIG = "push_config";
    /**
     * 登录配置的key
     */
    public static final String LOGIN_CONFIG = "login_config";
}
