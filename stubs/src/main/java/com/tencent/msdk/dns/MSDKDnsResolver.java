// Stand-in for the HTTP DNS SDK (not served): only the members the app calls; no DNS server is asked, so no address comes back.
package com.tencent.msdk.dns;

import android.content.Context;

import com.tencent.msdk.dns.base.log.ILogNode;

public class MSDKDnsResolver {
    /** The answer for a host with no address: "ipv4;ipv6", each "0" when unknown. */
    public static final String NO_ADDRESS = "0;0";
    private static final MSDKDnsResolver INSTANCE = new MSDKDnsResolver();

    public static MSDKDnsResolver getInstance() {
        return INSTANCE;
    }

    public void init(Context context, DnsConfig config) {
    }

    public void WGSetDnsOpenId(String openId) {
    }

    public void addLogNode(ILogNode node) {
    }

    public String getAddrByName(String domain) {
        return NO_ADDRESS;
    }
}
