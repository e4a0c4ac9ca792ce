package com.tencent.wns.network;

public class IConnection {
}
