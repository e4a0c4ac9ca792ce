package com.tencent.nonp2pproxy;

import com.tencent.httpproxy.api.IGetvinfoCGI;

/**
 * The video info request of the non-P2P proxy; its native side runs it.
 */
public class GetvinfoCGI implements IGetvinfoCGI {
}
