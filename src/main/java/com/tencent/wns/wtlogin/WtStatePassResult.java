package com.tencent.wns.wtlogin;

public class WtStatePassResult {
}
