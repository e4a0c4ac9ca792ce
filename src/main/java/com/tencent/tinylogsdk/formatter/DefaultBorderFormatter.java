package com.tencent.tinylogsdk.formatter;

public class DefaultBorderFormatter {
}
