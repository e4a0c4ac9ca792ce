/*
 * Two int constants, 1 and 2, for the shake invoke jump type.
 */
package com.tencent.ams.music.widget;

public interface ShakeInvokeJumpType {

    public static final int INVOKE_JUMP_TYPE_ONE = 1;

    public static final int INVOKE_JUMP_TYPE_TWO = 2;
}
