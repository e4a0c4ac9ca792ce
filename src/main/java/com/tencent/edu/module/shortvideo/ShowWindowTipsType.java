/*
 * Defines a runtime-retained pair of int constants for the scene in which a floating-window tip is
 * shown.
 */
package com.tencent.edu.module.shortvideo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 显示悬窗时的提示展示时的场景类型
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ShowWindowTipsType {
    int TYPE_DEFAULT = 0;
    int TYPE_FULLSCREEN = 1;
}
