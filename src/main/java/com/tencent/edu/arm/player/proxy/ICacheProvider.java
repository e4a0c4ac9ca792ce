/*
 * Interface for supplying cached content for a URL as a byte array.
 */
package com.tencent.edu.arm.player.proxy;

public interface ICacheProvider {
    byte[] getCache(String url);
}
