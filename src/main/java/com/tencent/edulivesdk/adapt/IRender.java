/*
 * Sets a z-order value for the stream named by a user id and a stream type.
 */
package com.tencent.edulivesdk.adapt;

public interface IRender {
    void setZOrder(String userId, int streamType, int zOrder);
}
