// Stand-in for Forge's EventBus (host program, not rebuilt): calls each registered @SubscribeEvent
// method whose parameter type the event is.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls matching listeners in the order they were registered; unlike Forge, it has no priorities
 * and events cannot be cancelled.
 */
public class EventBus {

    private final List<Map.Entry<Object, Method>> listeners = new CopyOnWriteArrayList<>();

    public void register(Object target) {
        for (Method m : target.getClass().getMethods()) {
            if (m.isAnnotationPresent(SubscribeEvent.class)) listeners.add(new SimpleEntry<>(target, m));
        }
    }

    public void post(Event event) {
        for (Map.Entry<Object, Method> l : listeners) {
            if (!l.getValue().getParameterTypes()[0].isInstance(event)) continue;
            try {
                l.getValue().invoke(l.getKey(), event);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
