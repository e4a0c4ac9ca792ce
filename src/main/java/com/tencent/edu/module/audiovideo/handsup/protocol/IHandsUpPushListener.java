package com.tencent.edu.module.audiovideo.handsup.protocol;

/**
 * 举手 推送 监听
 */
public interface IHandsUpPushListener {

    int DEFAULT_PUSH_TYPE = 5;

    void onRankChanged();   // 举手上麦行列 有变化时的推送

    /**
     * Called for podium switch types 1 and 2 and for a nonzero finish-all push.
     */
    void onTalkOver();  // 下麦

    void onTalk();  // 上麦

    void onSpeakModeChanged(int mode);  // 发言模式变化
}
