package com.tencent.wns.heartbeat;

public class HeartbeatManager {
}
