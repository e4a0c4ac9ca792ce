/*
 * Ignores the host and returns whatever proxy ProxyChangeListener currently reports, logging it.
 * Any exception yields null, which ProxySelector allows.
 */
package com.tencent.crossing.lighting;

import android.util.Log;

import com.tencent.crossing.lighting.proxy.ProxyChangeListener;

public class DefaultProxySelector implements ProxySelector {

    @Override
    public ProxyInfo selectProxy(String host) {
        try {
            ProxyInfo info = ProxyChangeListener.INSTANCE.getCurrentProxy();
            Log.i("DefaultProxySelector", "selectProxy: " + info);
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
