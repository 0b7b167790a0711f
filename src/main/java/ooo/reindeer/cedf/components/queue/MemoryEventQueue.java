/*
 * Buffers events in an unbounded in-memory queue and passes them one at a time to the registered
 * handler on a single daemon worker thread named after the id. init only builds the thread, start
 * runs it and stop interrupts it, so init must come first. The volatile handler is shared by
 * offering threads and the worker.
 */
package ooo.reindeer.cedf.components.queue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import ooo.reindeer.cedf.Event;
import ooo.reindeer.cedf.components.handler.IEventHandler;
import ooo.reindeer.commons.Property;

public class MemoryEventQueue implements IEventQueue {

    private final BlockingQueue<Event> queue = new LinkedBlockingQueue<>();
    private volatile IEventHandler handler;
    private Thread worker;

    @Override
    public boolean offer(Event event) {
        // Offers are refused while no handler is registered; otherwise the unbounded queue accepts
        // them.
        return handler != null && queue.offer(event);
    }

    @Override
    public boolean regEventHandler(IEventHandler event_handler) {
        handler = event_handler;
        return true;
    }

    @Override
    public boolean unRegEventHandler() {
        handler = null;
        return true;
    }

    @Override
    public boolean init(String id, Property config) {
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (;;) {
                        Event event = queue.take();
                        // Reading the field once keeps the null check and the call on the same
                        // handler even if it is unregistered meanwhile; events taken with no
                        // handler are dropped.
                        IEventHandler current = handler;
                        if (current != null) {
                            try {
                                current.onEvent(event);
                            } catch (RuntimeException e) {
                            }
                        }
                    }
                } catch (InterruptedException e) {
                }
            }
        });
        worker.setName(id);
        worker.setDaemon(true);
        return true;
    }

    @Override
    public boolean start() {
        worker.start();
        return true;
    }

    @Override
    public boolean stop() {
        worker.interrupt();
        return true;
    }
}
