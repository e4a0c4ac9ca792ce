package com.tencent.tinylogsdk.log;

public class LogLevel {
}
