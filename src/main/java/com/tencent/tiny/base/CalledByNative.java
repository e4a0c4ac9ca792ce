/*
 * Marks methods or types invoked from native code; kept in class files but not readable through
 * runtime reflection.
 */
package com.tencent.tiny.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注释由原生层调用的方法或者初始化
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface CalledByNative {
    String value() default "";
}
