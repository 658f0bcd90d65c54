// Stand-in for AndroidEventBus's EventBus: delivers a posted event to every registered object's
// @Subscriber methods (in its class and superclasses, private ones too) that have the post's tag
// and one parameter the event fits (a primitive parameter takes its boxed value). Delivery is on
// the main thread: at once when posted there, otherwise posted to the main looper.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class EventBus {
    static final String DEFAULT_TAG = "default_tag";
    private static final String TAG = "EventBus";
    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        synchronized (subscribers) {
            if (indexOf(subscriber) < 0) {
                subscribers.add(subscriber);
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscribers) {
            int index = indexOf(subscriber);
            if (index >= 0) {
                subscribers.remove(index);
            }
        }
    }

    /**
     * Only the tagged post exists in this stub, while AndroidEventBus also offers post(event) for
     * the default tag and sticky posting.
     */
    public void post(Object event, String tag) {
        Object[] receivers;
        synchronized (subscribers) {
            receivers = subscribers.toArray();
        }
        // Delivery here always ends on the main thread, unlike AndroidEventBus, where a
        // subscriber's ThreadMode can instead ask for the posting thread or a background thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(receivers, event, tag);
        } else {
            mainHandler.post(() -> deliver(receivers, event, tag));
        }
    }

    private int indexOf(Object subscriber) {
        for (int i = 0; i < subscribers.size(); i++) {
            if (subscribers.get(i) == subscriber) {
                return i;
            }
        }
        return -1;
    }

    private boolean isRegistered(Object subscriber) {
        synchronized (subscribers) {
            return indexOf(subscriber) >= 0;
        }
    }

    private void deliver(Object[] receivers, Object event, String tag) {
        for (Object receiver : receivers) {
            for (Method method : subscriberMethods(receiver.getClass(), event, tag)) {
                if (!isRegistered(receiver)) {
                    break;
                }
                try {
                    method.invoke(receiver, event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    Log.e(TAG, "Subscriber " + method + " failed for tag " + tag, e);
                }
            }
        }
    }

    private static List<Method> subscriberMethods(Class<?> type, Object event, String tag) {
        List<Method> found = new ArrayList<>();
        for (Class<?> c = type; c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscriber subscriber = method.getAnnotation(Subscriber.class);
                if (subscriber == null || !subscriber.tag().equals(tag)
                        || method.getParameterTypes().length != 1) {
                    continue;
                }
                Class<?> parameter = boxed(method.getParameterTypes()[0]);
                if (event == null ? !method.getParameterTypes()[0].isPrimitive() : parameter.isInstance(event)) {
                    method.setAccessible(true);
                    found.add(method);
                }
            }
        }
        return found;
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        if (type == char.class) {
            return Character.class;
        }
        return Void.class;
    }
}
