package com.tencent.wns.data.push;

public class LogUploadPushListener {
}
