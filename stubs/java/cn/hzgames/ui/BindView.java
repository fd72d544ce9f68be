// Replacement for the base framework's view binding annotation (cn.hzgames): written from the app's callers.
package cn.hzgames.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field to be filled with the view of the given id when the screen is built. With click or
 * touch set, a tap on that view is handed to the screen's widgetClick(View).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
    int id();

    boolean click() default false;

    boolean touch() default false;
}
