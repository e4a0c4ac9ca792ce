package com.tencent.tddiag.protocol;

public interface UploadListener {
}
