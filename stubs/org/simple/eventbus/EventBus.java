// Stand-in for AndroidEventBus (org.simple.eventbus): register/unregister/post, delivered on the main looper.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    /** Registered subscriber -> its @Subcriber methods. */
    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    /** Registers the @Subcriber one-argument methods of the object and of its superclasses. */
    public synchronized void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subcriber.class) && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        subscribers.put(subscriber, methods);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * Hands the event to every registered method whose parameter type accepts it. Each call is
     * posted to the main looper and made only if the subscriber is still registered by then.
     */
    public void post(final Object event) {
        List<Object[]> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Object, List<Method>> e : subscribers.entrySet()) {
                for (Method m : e.getValue()) {
                    if (m.getParameterTypes()[0].isInstance(event)) targets.add(new Object[]{e.getKey(), m});
                }
            }
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (final Object[] t : targets) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (EventBus.this) {
                        if (!subscribers.containsKey(t[0])) return;
                    }
                    try {
                        ((Method) t[1]).invoke(t[0], event);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    } catch (InvocationTargetException e) {
                        Throwable c = e.getCause();
                        if (c instanceof RuntimeException) throw (RuntimeException) c;
                        if (c instanceof Error) throw (Error) c;
                        throw new RuntimeException(c);
                    }
                }
            });
        }
    }
}
