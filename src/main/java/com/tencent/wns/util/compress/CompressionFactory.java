package com.tencent.wns.util.compress;

public class CompressionFactory {
}
