/*
 * Event callback; Cedf aborts registration when init returns false.
 */
package ooo.reindeer.cedf.components.handler;

import ooo.reindeer.cedf.Event;
import ooo.reindeer.commons.Property;

public interface IEventHandler {

    Object onEvent(Event event);

    boolean init(String id, Property config);
}
