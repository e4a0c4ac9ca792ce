/*
 * Reports that playback of one user's stream type failed.
 */
package com.tencent.edulivesdk.leb;

public interface ILebPlayErrorListener {

    void onPlayError(String userId, int streamType);
}
