/*
 * Volume queries and the evaluation switch that an audio control delegates to.
 */
package com.tencent.edulivesdk.leb;

public interface ILebAudioOperatorListener {

    int getDynamicVolume();

    void enableAudioVolumeEvaluation(int intervalMs);

    int getDynamicVolumeById(String userId);
}
