/*
 * Marks a method as a handler for the named event; RUNTIME retention is needed because EventCenter
 * reads it with getAnnotation while running.
 */
package com.tencent.edu.module.vodplayer.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// ******************************************************************************************
//
// 消息监听声明类，消息处理函数通过这个类进行声明。
//
// ******************************************************************************************
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventObserver {
    String event();
}
