package com.tencent.ads.network;

import android.net.Uri;

import java.util.Map;

/**
 * Builds an ad URL: the parameters are added to its query (encoded or as given) together with the request id.
 */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    public static String build(String url, Map<String, String> params, boolean encode, String requestId) {
        if (url == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(url);
        char separator = url.indexOf('?') >= 0 ? '&' : '?';
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                builder.append(separator).append(entry.getKey()).append('=')
                        .append(encode ? Uri.encode(entry.getValue()) : entry.getValue());
                separator = '&';
            }
        }
        if (requestId != null) {
            builder.append(separator).append("requestid=").append(encode ? Uri.encode(requestId) : requestId);
        }
        return builder.toString();
    }
}
