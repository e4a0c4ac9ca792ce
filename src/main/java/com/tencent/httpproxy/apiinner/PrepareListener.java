package com.tencent.httpproxy.apiinner;

/**
 * Hears the P2P proxy's preparing of a play; the proxy sends it no event of its own.
 */
public interface PrepareListener {
}
