/*
 * Routes events by type string to per-type queues held in a static concurrent map. regEventHandler
 * wraps a new in-memory queue with the proxy factory, initialises handler and queue, and starts
 * it; offer finds the queue by the event's type; unRegEventHandler removes and stops it.
 */
package ooo.reindeer.cedf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ooo.reindeer.cedf.components.IProxyFactory;
import ooo.reindeer.cedf.components.handler.IEventHandler;
import ooo.reindeer.cedf.components.proxy.AutoGCQueueProxy;
import ooo.reindeer.cedf.components.queue.IEventQueue;
import ooo.reindeer.cedf.components.queue.MemoryEventQueue;
import ooo.reindeer.commons.Property;

public class Cedf {

    private static final IProxyFactory proxyFactory = new AutoGCQueueProxy();
    private static final Map<String, IEventQueue> queues = new ConcurrentHashMap<>();

    public static boolean regEventHandler(String type, IEventHandler handler, Property config) {
        IEventQueue queue = proxyFactory.proxy((IEventQueue) new MemoryEventQueue(), type, config);
        // The && chain stops at the first false step, and only a fully started queue is stored; a
        // later registration under the same type replaces the map entry.
        if (handler.init(type, config) && queue.init(type, config) && queue.regEventHandler(handler) && queue.start()) {
            queues.put(type, queue);
            return true;
        }
        return false;
    }

    public static boolean offer(Event event) {
        IEventQueue queue = queues.get(event.getType());
        // False when no queue is registered for this type.
        return queue != null && queue.offer(event);
    }

    public static boolean unRegEventHandler(String type) {
        IEventQueue queue = queues.remove(type);
        return queue != null && queue.unRegEventHandler() && queue.stop();
    }
}
