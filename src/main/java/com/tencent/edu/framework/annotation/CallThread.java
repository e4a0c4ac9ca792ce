/*
 * Runtime-visible method annotation naming the thread a method is called on; ANY and UI are the
 * predefined values.
 */
package com.tencent.edu.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标示方法被调用时所在的线程
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface CallThread {
    String ANY = "ANY";
    String UI = "UI";
    String value();
}
