// Stand-in for the ad SDK's alpha-channel video view (a video renderer, not rebuilt): it decodes nothing;
// start() reports an error to the listener when no video is set, and stop() reports the stop.
package com.tencent.ams.fusion.widget.alphaplayer;

import android.content.Context;
import android.view.View;

public class AlphaVideoView extends View implements AlphaPlayer {
    /** Error code handed to the listener: this stand-in has no decoder. */
    public static final int ERROR_NO_DECODER = -1;

    private AlphaVideoConfig config;
    private Listener listener;

    public AlphaVideoView(Context context) {
        super(context);
    }

    @Override
    public void setVideoConfig(AlphaVideoConfig config) {
        this.config = config;
    }

    public AlphaVideoConfig getVideoConfig() {
        return config;
    }

    @Override
    public void setPlayerListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        if (listener != null) {
            listener.onError(ERROR_NO_DECODER);
        }
    }

    @Override
    public void stop() {
        if (listener != null) {
            listener.onStop();
        }
    }
}
