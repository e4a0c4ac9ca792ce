/*
 * Holds a mute mode constant and a global, mutable mute switch.
 */
package com.tencent.edu.module.course.util;

public class PlayMuteMgr {

    public static final int MUTE_MODE = 2;

    public static boolean muteEnabled = true;
}
