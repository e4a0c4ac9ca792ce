/*
 * Callbacks for back presses, control-view visibility changes, a new definition and a selected
 * stream URL, one method for each of the four.
 */
package com.tencent.edu.module.vodplayer.widget;

import com.tencent.edu.media.DefinitionInfo;

public interface IPlayerActionListener {

    /**
     * 退出事件
     */
    void onBackPressed();

    /**
     * 控件显示事件
     */
    void onControlViewStateChanged(boolean isShow);

    /**
     * 清晰度变化
     */
    void onDefinitionChange(DefinitionInfo newDefinitionInfo);

    /**
     * 码流选择事件
     */
    void onMediaSelected(String url);
}
