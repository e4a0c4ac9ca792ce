package com.tencent.edu.arm.player.armplayer;

/**
 * Event codes that ARMVodPlayer passes to IARMPlayListener.onPlayEvent (the player engine's
 * message numbers).
 */
public final class ARMFFEvent {
    public static final int ARM_FFP_MSG_ERROR = 100;
    public static final int ARM_FFP_MSG_PREPARED = 200;
    public static final int ARM_FFP_MSG_COMPLETED = 300;
    public static final int ARM_FFP_MSG_VIDEO_SIZE_CHANGED = 400;
    public static final int ARM_FFP_MSG_SAR_CHANGED = 401;
    public static final int ARM_FFP_MSG_VIDEO_RENDERING_START = 402;
    public static final int ARM_FFP_MSG_AUDIO_RENDERING_START = 403;
    public static final int ARM_FFP_MSG_BUFFERING_START = 500;
    public static final int ARM_FFP_MSG_BUFFERING_END = 501;
    public static final int ARM_FFP_MSG_BUFFERING_UPDATE = 502;
    public static final int ARM_FFP_MSG_SEEK_COMPLETE = 600;
    public static final int ARM_FFP_MSG_ACCURATE_SEEK_COMPLETE = 900;
    public static final int ARM_FFP_MSG_EXT_FIRST_I_FRAME = 10001;

    private ARMFFEvent() {
    }
}
