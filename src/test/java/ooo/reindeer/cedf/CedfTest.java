/*
 * Registers one handler under three types, two of them marked temp, feeds events over about 65
 * seconds, and checks which offers are accepted and how many payloads reach the handler.
 */
package ooo.reindeer.cedf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import ooo.reindeer.cedf.components.handler.IEventHandler;
import ooo.reindeer.commons.Property;
import org.junit.Test;

public class CedfTest {

    @Test
    public void idleTempQueueIsCollectedWhileBusyAndPlainQueuesDeliver() throws Exception {
        final List<Object> received = new CopyOnWriteArrayList<>();
        IEventHandler handler = new IEventHandler() {
            @Override
            public Object onEvent(Event event) {
                received.add(event.getData());
                // Throwing after recording shows the worker keeps delivering despite handler
                // failures.
                throw new IllegalStateException();
            }

            @Override
            public boolean init(String id, Property config) {
                return true;
            }
        };
        Property temp = new Property();
        temp.put("temp", true);
        assertTrue(Cedf.regEventHandler("idle", handler, temp));
        assertTrue(Cedf.regEventHandler("busy", handler, temp));
        assertTrue(Cedf.regEventHandler("plain", handler, new Property()));

        assertTrue(Cedf.offer(new Event("idle", "idle")));
        // Thirteen offers five seconds apart keep busy active for 65 seconds while idle receives
        // nothing after its first event.
        for (int i = 0; i < 13; i++) {
            TimeUnit.SECONDS.sleep(5);
            assertTrue(Cedf.offer(new Event("busy", i)));
        }
        // After that silence the test expects the idle queue to refuse offers.
        assertFalse(Cedf.offer(new Event("idle", "late")));
        assertTrue(Cedf.offer(new Event("plain", "plain")));
        TimeUnit.SECONDS.sleep(1);
        // 15 is one idle, thirteen busy and one plain payload; the refused late idle event adds
        // nothing.
        assertEquals(15, received.size());
    }
}
