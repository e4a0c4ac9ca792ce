package com.tencent.wns.config;

public class IpInfo {
}
