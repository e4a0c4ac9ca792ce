package com.tencent.wns.oauth;

public class ConcreteOAuthClient {
}
