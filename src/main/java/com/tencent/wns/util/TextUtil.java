package com.tencent.wns.util;

public class TextUtil {
}
