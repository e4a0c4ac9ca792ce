/*
 * Interface for deriving a cache key from a URL and reading a content MD5 from response headers.
 */
package com.tencent.edu.arm.player.proxy;

import android.os.Bundle;

public interface CacheKeyGenerator {
    String getCacheKey(String url);

    String getHttpContentMd5FromRespHeaders(String cacheKey, Bundle respHeaders);
}
