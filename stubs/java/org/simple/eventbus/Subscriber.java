// Replacement for AndroidEventBus (stubs/: no registry serves it).
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Replacement for AndroidEventBus's annotation: marks a one-parameter method of a registered
 * object as the receiver of the events posted under {@link #tag()}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    String tag() default "";
}
