/*
 * Delivers the latest playback volume measured for a user.
 */
package com.tencent.edulivesdk.leb;

public interface ILebPlayVolumeUpdate {

    void onPlayVolumeUpdate(String userId, int volume);
}
