/*
 * Marker annotation for methods, kept at runtime; it has no elements, so only its presence
 * matters.
 */
package com.tencent.edu.kernel.http.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Cookie {}
