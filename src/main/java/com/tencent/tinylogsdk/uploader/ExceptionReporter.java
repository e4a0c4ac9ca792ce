package com.tencent.tinylogsdk.uploader;

public abstract class ExceptionReporter {
}
