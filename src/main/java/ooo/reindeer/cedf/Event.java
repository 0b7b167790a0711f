/*
 * Immutable pair of a type, which Cedf.offer uses to pick the queue, and a payload.
 */
package ooo.reindeer.cedf;

public class Event {

    private final String type;
    private final Object data;

    public Event(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
