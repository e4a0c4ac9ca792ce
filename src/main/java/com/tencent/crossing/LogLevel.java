package com.tencent.crossing;

public class LogLevel {
}
