package com.tencent.wns.util;

public class BufferUtil {
}
