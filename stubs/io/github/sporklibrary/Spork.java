// Stand-in for the Spork library (io.github.sporklibrary 2.x, not served by any registry):
// Spork.bind(Object), a small reflection binder for @BindLayout, @BindView and @BindClick on an
// Activity, a Fragment (android.app or support v4, through getView()) or a View.
package io.github.sporklibrary;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import io.github.sporklibrary.annotations.BindClick;
import io.github.sporklibrary.annotations.BindLayout;
import io.github.sporklibrary.annotations.BindView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Spork {

    private Spork() {
    }

    /**
     * Binds the annotated members of the object and its superclasses (up to the framework
     * classes). A Fragment must already have its view, so call this from onViewCreated or later.
     */
    public static void bind(Object target) {
        final View root;
        final Activity activity;
        final Context context;
        if (target instanceof Activity) {
            activity = (Activity) target;
            root = null;
            context = activity;
            BindLayout layout = findLayout(target.getClass());
            if (layout != null)
                activity.setContentView(layout.value());
        } else if (target instanceof android.app.Fragment) {
            activity = null;
            root = ((android.app.Fragment) target).getView();
            context = root == null ? null : root.getContext();
        } else if (target instanceof android.support.v4.app.Fragment) {
            activity = null;
            root = ((android.support.v4.app.Fragment) target).getView();
            context = root == null ? null : root.getContext();
        } else if (target instanceof View) {
            activity = null;
            root = (View) target;
            context = root.getContext();
        } else {
            throw new IllegalArgumentException("Spork cannot bind " + target.getClass().getName());
        }
        if (context == null)
            throw new IllegalStateException("Spork.bind: the fragment has no view yet ("
                    + target.getClass().getName() + ")");

        for (Class<?> c = target.getClass(); isAppClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView == null)
                    continue;
                int id = bindView.value() != 0 ? bindView.value() : idByName(context, field.getName());
                View view = find(activity, root, id, field.getName());
                field.setAccessible(true);
                try {
                    field.set(target, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("Spork cannot set field " + field.getName(), e);
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                BindClick bindClick = method.getAnnotation(BindClick.class);
                if (bindClick == null)
                    continue;
                if (method.getParameterTypes().length != 0)
                    throw new IllegalStateException("@BindClick method must take no arguments: " + method.getName());
                method.setAccessible(true);
                find(activity, root, bindClick.value(), method.getName())
                        .setOnClickListener(v -> invoke(method, target));
            }
        }
    }

    private static BindLayout findLayout(Class<?> c) {
        for (; isAppClass(c); c = c.getSuperclass()) {
            BindLayout layout = c.getAnnotation(BindLayout.class);
            if (layout != null)
                return layout;
        }
        return null;
    }

    private static boolean isAppClass(Class<?> c) {
        if (c == null)
            return false;
        String name = c.getName();
        return !(name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax."));
    }

    private static int idByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        if (id == 0)
            throw new IllegalStateException("Spork: no id resource named " + name);
        return id;
    }

    private static View find(Activity activity, View root, int id, String member) {
        View view = activity != null ? activity.findViewById(id) : root.findViewById(id);
        if (view == null)
            throw new IllegalStateException("Spork: no view with id 0x" + Integer.toHexString(id)
                    + " for " + member);
        return view;
    }

    private static void invoke(Method method, Object target) {
        try {
            method.invoke(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
                throw (RuntimeException) cause;
            if (cause instanceof Error)
                throw (Error) cause;
            throw new RuntimeException(cause);
        }
    }
}
