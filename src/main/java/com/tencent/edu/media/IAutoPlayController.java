/*
 * Contract that lets outside code intercept auto-play of the next packet, resume it through
 * IAutoPlayListener.onContinue, and learn when the player goes idle.
 */
package com.tencent.edu.media;

import androidx.annotation.NonNull;

public interface IAutoPlayController {

    boolean isAutoPlayNextIntercepted(@NonNull MediaInfoPacket packet);

    void onAutoPlayNext(MediaInfoPacket next, IAutoPlayListener listener);

    void onPlayerIdle();

    interface IAutoPlayListener {
        void onContinue(boolean isShow);
    }
}
