/*
 * Receives a call's outcome: a LightingException on failure, or the Response on success.
 */
package com.tencent.crossing.lighting;

public interface ResponseCallback {
    void onFailure(LightingCall call, LightingException exception);

    void onResponse(LightingCall call, Response response);
}
