/*
 * Marks a method that EventCenter calls whenever the event named by event() is notified.
 */
package com.tencent.edu.module.player.playevent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 事件接收
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventObserver {
    String event();
}
