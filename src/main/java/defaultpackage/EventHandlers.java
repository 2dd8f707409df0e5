package defaultpackage;

import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/** EventBus refuses subscribers without @Subscribe methods: screens register only when this is true. */
public class EventHandlers {
    public static boolean hasHandlers(Object subscriber) {
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
