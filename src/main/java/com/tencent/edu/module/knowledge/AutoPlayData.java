/*
 * Process-wide static flags with no reset: KnowledgePresenter allows auto-play off Wi-Fi only when
 * autoPlayFlag is set, and raises seekToFlag whenever it stores a start position.
 */
package com.tencent.edu.module.knowledge;

public class AutoPlayData {

    private static boolean autoPlayFlag = false;
    private static boolean seekToFlag = false;

    public static boolean isAutoPlayFlag() {
        return autoPlayFlag;
    }

    public static boolean isSeekToFlag() {
        return seekToFlag;
    }

    public static void setAutoPlayFlag(boolean autoPlayFlag) {
        AutoPlayData.autoPlayFlag = autoPlayFlag;
    }

    public static void setSeekToFlag(boolean seekToFlag) {
        AutoPlayData.seekToFlag = seekToFlag;
    }
}
