/*
 * Callbacks for the three user actions on a raised hand: raising it, withdrawing it, and ending an
 * ongoing talk.
 */
package com.tencent.edu.module.audiovideo.videolink.listener;

public interface IHandsUpOptNewListener {

    /**
     * 举手
     */
    void onHandsUp();

    /**
     * 取消举手
     */
    void onHandsUpCancel();

    /**
     * 取消说话
     */
    void onTalkCancel();
}
