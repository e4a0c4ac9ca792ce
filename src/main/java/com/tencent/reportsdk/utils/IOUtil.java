package com.tencent.reportsdk.utils;

public class IOUtil {
}
