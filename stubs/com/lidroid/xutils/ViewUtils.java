// Stand-in for xUtils 2 (com.lidroid.xutils): ViewUtils.inject(Activity) by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    /**
     * Fills the @ViewInject fields of the activity (and of its superclasses up to Activity) with the
     * views found by id in its content view, and makes each view named in an @OnClick call that
     * method with the clicked view. Ids that are not in the content view are skipped. Superclasses
     * go first, so a subclass's binding of the same id wins.
     */
    public static void inject(final Activity activity) {
        java.util.ArrayList<Class<?>> classes = new java.util.ArrayList<>();
        for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject vi = field.getAnnotation(ViewInject.class);
                if (vi == null) continue;
                View view = activity.findViewById(vi.value());
                if (view == null) continue;
                try {
                    field.setAccessible(true);
                    field.set(activity, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                OnClick oc = method.getAnnotation(OnClick.class);
                if (oc == null) continue;
                method.setAccessible(true);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            method.invoke(activity, v);
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        } catch (InvocationTargetException e) {
                            Throwable t = e.getCause();
                            if (t instanceof RuntimeException) throw (RuntimeException) t;
                            if (t instanceof Error) throw (Error) t;
                            throw new RuntimeException(t);
                        }
                    }
                };
                for (int id : oc.value()) {
                    View view = activity.findViewById(id);
                    if (view != null) view.setOnClickListener(listener);
                }
            }
        }
    }
}
