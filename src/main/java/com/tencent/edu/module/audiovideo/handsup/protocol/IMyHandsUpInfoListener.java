/*
 * Callback for the query of one's own latest hands-up: one of three state constants with a queue
 * position, or an error.
 */
package com.tencent.edu.module.audiovideo.handsup.protocol;

/**
 * 调用 获取自己最近一次举手信息 的接口监听
 */
public interface IMyHandsUpInfoListener {
    int STATE_NONE = 0;
    int STATE_HANDS_UP = 1;
    int STATE_ON_PODIUM = 2;

    void onMyHandsUpInfo(int state, int queuePos);
    void onError(int errCode, String errMsg);
}
