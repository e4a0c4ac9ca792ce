package com.tencent.edu.lapp.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Exports a method under the given name. Runtime retention lets ExportedMethodFinder read it by
 * reflection.
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Exported {
    String value();
}
