package com.tencent.edu.arm.armscreenlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is used to make Native access private java functions through JNI
 */
@Retention(RetentionPolicy.CLASS) @Target({ElementType.METHOD, ElementType.TYPE})
public @interface CalledByNative {

    // CLASS retention keeps the marker in class files but not at runtime, so reflection cannot see
    // it; value is optional and defaults to empty.
    String value() default "";
}
