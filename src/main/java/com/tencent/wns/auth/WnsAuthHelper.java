package com.tencent.wns.auth;

public class WnsAuthHelper {
}
