/*
 * Receives the SpeedRatioType chosen in a control's speed panel; PlayControlMgr applies it to the
 * player.
 */
package com.tencent.edu.module.vodplayer.widget;

import com.tencent.edu.module.vodplayer.player.SpeedRatioType;

public interface ISpeedChangeListener {
    void onSelect(SpeedRatioType selected);
}
