/*
 * Three no-argument callbacks for hand-up cancel, talk cancel and hand-up events.
 */
package com.tencent.edu.module.audiovideo.videolink.listener;

/**
 * 实现这个接口，可以在主动操作连麦后，收到协议回包后回调
 */
public interface IHandsUpOptListener {

    void onHandsUpCancel();

    void onTalkCancel();

    void onHandsUp();

}
