/*
 * Receives each getAddr or getAddrList request with its result text.
 */
package com.tencent.edu.arm.armhttpdnslib;

public interface IOnGetAddrResultCallback {
    public void onGetAddrResult(String host, String addr);
}
