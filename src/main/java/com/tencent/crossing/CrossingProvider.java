/*
 * Host-app callbacks supplying a UUID, server time, request headers and the base request URL.
 */
package com.tencent.crossing;

import com.tencent.crossing.lighting.Headers;

public interface CrossingProvider {

     String provideUUID();

     long provideServerTime();

     Headers provideRequestHeaders();

     String provideBaseRequestUrl();
}
