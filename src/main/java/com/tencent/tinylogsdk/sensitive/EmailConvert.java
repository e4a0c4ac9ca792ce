package com.tencent.tinylogsdk.sensitive;

public class EmailConvert {
}
