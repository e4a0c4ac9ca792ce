/*
 * Receives lookup outcomes per host; empty address once retries run out.
 */
package com.tencent.edu.arm.armhttpdnslib;

public interface IOnLookupResultCallback {
    public void onLookupResult(String host, String addr);
}
