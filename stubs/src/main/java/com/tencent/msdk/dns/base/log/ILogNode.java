// Stand-in for the HTTP DNS SDK (not served): only the members the app calls; no DNS server is asked, so no address comes back.
package com.tencent.msdk.dns.base.log;

public interface ILogNode {
    void println(int priority, String tag, String msg, Throwable throwable);
}
