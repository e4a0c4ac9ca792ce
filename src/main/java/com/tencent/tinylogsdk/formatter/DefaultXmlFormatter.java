package com.tencent.tinylogsdk.formatter;

public class DefaultXmlFormatter {
}
