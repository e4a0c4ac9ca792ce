// Stand-in for the mosaic script engine's marker of interfaces exposed to scripts (a script engine, not rebuilt).
package com.tencent.ams.mosaic.jsengine.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface JSAgent {
}
