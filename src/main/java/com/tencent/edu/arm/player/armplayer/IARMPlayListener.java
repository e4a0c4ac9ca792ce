/*
 * Callback contract through which ARMVodPlayer reports playback events and network status.
 */
package com.tencent.edu.arm.player.armplayer;

import android.os.Bundle;

public interface IARMPlayListener {
    void onPlayEvent(final ARMVodPlayer player, int event, Bundle param);

    void onNetStatus(final ARMVodPlayer player, Bundle status);

}
