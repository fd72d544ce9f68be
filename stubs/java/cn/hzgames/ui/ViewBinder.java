// Replacement for part of the base framework (cn.hzgames): fills @BindView fields, written from the app's callers.
package cn.hzgames.ui;

import android.view.View;

import java.lang.reflect.Field;

/** Fills the @BindView fields of a screen and of its superclasses, and wires their taps. */
public final class ViewBinder {
    /** Looks a view up by id in the screen's own view tree. */
    public interface Finder {
        View find(int id);
    }

    private ViewBinder() {
    }

    /** Views bound with click get the click listener; with touch, both the touch and the click listener. */
    public static <L extends View.OnClickListener & View.OnTouchListener> void bind(Object target, Finder finder, L listener) {
        for (Class<?> c = target.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind == null) {
                    continue;
                }
                View view = finder.find(bind.id());
                // A field of another type (e.g. a flag) keeps its value; its view still gets the taps.
                if (!field.getType().isPrimitive() && (view == null || field.getType().isInstance(view))) {
                    try {
                        field.setAccessible(true);
                        field.set(target, view);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException("cannot bind " + field, e);
                    }
                }
                if (view != null && (bind.click() || bind.touch())) {
                    view.setOnClickListener(listener);
                }
                if (view != null && bind.touch()) {
                    view.setOnTouchListener(listener);
                }
            }
        }
    }

    private static boolean isFramework(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("cn.hzgames.");
    }
}
