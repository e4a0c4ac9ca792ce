package com.tencent.rdelivery.dependency;

import java.util.Map;

/**
 * HTTP access of the SDK.
 */
public interface IRNetwork {

    interface INetworkResult {
        void onSuccess(String result);

        void onFail(int code, String message);
    }

    /**
     * Sends one request; the result comes to the listener on the network's own thread.
     */
    void request(String method, String url, Map<String, String> headers, String body, INetworkResult listener);
}
