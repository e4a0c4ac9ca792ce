package com.tencent.reportsdk.utils.net;

public class NetworkState {
}
