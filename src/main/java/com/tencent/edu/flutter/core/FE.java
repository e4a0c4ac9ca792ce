/*
 * Runtime-retained method annotation; FENativePlugin scans for it and registers the method under
 * value().
 */
package com.tencent.edu.flutter.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// 标识可供Flutter调用的成员方法, value 为方法名
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FE {
    /**
     * Must be unique within one plugin class, or registration throws.
     */
    String value();
}
