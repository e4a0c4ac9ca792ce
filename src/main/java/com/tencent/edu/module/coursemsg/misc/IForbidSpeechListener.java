package com.tencent.edu.module.coursemsg.misc;

/**
 * 禁言监听
 */
public interface IForbidSpeechListener {
    // 解除禁言
    int STATE_ALLOW = 1;
    // 禁言
    int STATE_FORBID = 2;

    /**
     * @param state 当前的禁止发言状态
     * {@link #STATE_ALLOW}, {@link #STATE_FORBID}
     */
    void onAllowSpeech(int state);

    void onForbidSpeech(int state);
}
