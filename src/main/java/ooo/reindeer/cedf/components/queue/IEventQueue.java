/*
 * Queue lifecycle as Cedf drives it: init, regEventHandler, start; on removal, unRegEventHandler
 * then stop. Each step reports success as a boolean.
 */
package ooo.reindeer.cedf.components.queue;

import ooo.reindeer.cedf.Event;
import ooo.reindeer.cedf.components.handler.IEventHandler;
import ooo.reindeer.commons.Property;

public interface IEventQueue {

    boolean offer(Event event);

    boolean regEventHandler(IEventHandler event_handler);

    boolean unRegEventHandler();

    boolean init(String id, Property config);

    boolean start();

    boolean stop();
}
