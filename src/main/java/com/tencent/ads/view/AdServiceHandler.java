package com.tencent.ads.view;

/**
 * The host's handler of ad services (landing pages, sharing, login) that an ad view and its landing page may use.
 */
public interface AdServiceHandler {
}
