package com.tencent.edu.arm.player.common;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Which video formats the device decodes in hardware, read once from the codec list.
 */
public class TPPlayerDecoderCapability {
    private static final Set<String> HW_DECODERS = new HashSet<>();
    private static volatile boolean inited = false;

    public static synchronized void init(Context context) {
        if (inited) {
            return;
        }
        inited = true;
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                String name = info.getName().toLowerCase(Locale.ROOT);
                if (name.startsWith("omx.google.") || name.startsWith("c2.android.")) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    HW_DECODERS.add(type.toLowerCase(Locale.ROOT));
                }
            }
        } catch (Throwable ignored) {
            // No codec list (or no permission to read it): nothing is decoded in hardware.
        }
    }

    /**
     * mimeType e.g. "video/avc", "video/hevc".
     */
    public static boolean isHardwareDecodeSupported(String mimeType) {
        return mimeType != null && HW_DECODERS.contains(mimeType.toLowerCase(Locale.ROOT));
    }
}
