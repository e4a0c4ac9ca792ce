package com.tencent.wns.session;

public class ServerProfile {
}
