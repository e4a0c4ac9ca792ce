package com.tencent.wns.auth;

public class QQOAuthHelper {
}
