package com.tencent.httpproxy.log;

/**
 * The proxy log under the package name older callers use.
 */
public class DebugLog extends com.tencent.httpproxy.utils.DebugLog {
}
