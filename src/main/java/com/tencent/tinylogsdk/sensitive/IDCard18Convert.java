package com.tencent.tinylogsdk.sensitive;

public class IDCard18Convert {
}
