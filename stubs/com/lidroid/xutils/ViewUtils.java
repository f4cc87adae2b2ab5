/*
 * Stand-in for xUtils 2's ViewUtils, written from this project's callers: inject sets every
 * @ViewInject field of the holder (its class and superclasses) to the view found by that id.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    private ViewUtils() {
    }

    /** Looks the ids up in the activity's window, as Activity.findViewById does. */
    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    /** Looks the ids up under root; a field whose id is not found is set to null. */
    public static void inject(Object holder, View root) {
        for (Class<?> c = holder.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(holder, root.findViewById(inject.value()));
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("cannot inject " + c.getName() + "." + field.getName(), e);
                }
            }
        }
    }

    /** Platform and library base classes carry no @ViewInject fields. */
    private static boolean isFramework(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("android.") || name.startsWith("androidx.");
    }
}
