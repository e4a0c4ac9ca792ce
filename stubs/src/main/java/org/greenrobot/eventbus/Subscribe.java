// Stand-in for EventBus with named events (no served release has them): marks a subscriber method.
package org.greenrobot.eventbus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a public method with one parameter. The method gets each posted event of its parameter type;
 * when names is not empty, only NamedEvents whose name is one of names.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    ThreadMode threadMode() default ThreadMode.POSTING;

    String[] names() default {};
}
