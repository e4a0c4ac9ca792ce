/*
 * Static pass-throughs that ask CrossingManager for its current provider on every call and return
 * that provider's base request URL, request headers, server time or UUID.
 */
package com.tencent.crossing.sx;

import com.tencent.crossing.CrossingManager;
import com.tencent.crossing.lighting.Headers;

class DataProvider {
    public static String getBaseRequestUrl() {
        return CrossingManager.getProvider().provideBaseRequestUrl();
    }
    
    public static Headers getRequestHeaders() {
        return CrossingManager.getProvider().provideRequestHeaders();
    }
    
    public static long getServerTime() {
        return CrossingManager.getProvider().provideServerTime();
    }
    
    public static String getUUID() {
        return CrossingManager.getProvider().provideUUID();
    }
}
