package com.tencent.edu.module.emotionpanel;

/**
 * Panel ids used with XPanelContainer.
 */
public class XPanel {
    public static final int NONE = 0;
    public static final int KEYBOARD = 1;
    /**
     * First custom panel, the emoticon panel in every caller.
     */
    public static final int CUSTOM_PANEL_ONE_INDEX = 2;
}
