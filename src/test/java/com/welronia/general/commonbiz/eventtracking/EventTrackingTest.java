package com.welronia.general.commonbiz.eventtracking;

import com.welronia.general.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Events produced → buffered → ObjectBox → uploaded to the log endpoint → cleared. */
public class EventTrackingTest extends AppTestCase {
    private final EventBroker broker = EventBroker.getInstance();

    @Before
    public void emptyStore() {
        broker.write2DB();
        broker.releaseDB();
    }

    /** EventConsumer logs the server's answer as "code | msg". */
    private static boolean answered(String code) {
        return ShadowLog.getLogsForTag("eventUpLoad").stream().anyMatch(l -> l.msg.startsWith(code + " |"));
    }

    @Test
    public void eventsAreStoredThenUploadedAndCleared() {
        EventProducer.getInstance().produceBehaviorEventClick("A1", "btn_ok", "1");
        EventProducer.getInstance().produceBehaviorEventInput("A2", "et_name", "1");
        assertTrue("buffered until written", broker.acquireFromDB().isEmpty());
        broker.write2DB();
        assertEquals("A1", broker.acquireFromDB().get(0).getUserActionLog().actionId);
        assertEquals("2", broker.acquireFromDB().get(1).getEventType());

        EventConsumer.getInstance().upLoad();
        waitFor(() -> answered("200"));
        assertTrue(broker.acquireFromDB().isEmpty());
    }

    @Test
    public void anEventArrivingWithNineteenBufferedFlushesAllToTheDatabase() {
        for (int i = 1; i <= 19; i++) EventProducer.getInstance().produceBehaviorEventLoad("L" + i, "", "1");
        assertTrue(broker.acquireFromDB().isEmpty());
        EventProducer.getInstance().produceBehaviorEventLoad("L20", "", "1");
        assertEquals(20, broker.acquireFromDB().size());
    }
}
