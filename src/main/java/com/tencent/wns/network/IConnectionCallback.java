package com.tencent.wns.network;

public interface IConnectionCallback {
}
