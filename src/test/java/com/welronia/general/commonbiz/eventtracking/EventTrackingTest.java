/*
 * Follows tracked events from EventProducer through EventBroker's in-memory buffer into ObjectBox,
 * then out through EventConsumer's upload to the server's log endpoint. Before each test the
 * broker writes whatever is buffered and then releases the stored rows, so the buffer and the
 * table start empty. Upload results are seen only through the eventUpLoad log tag, with waitFor
 * polling until they appear.
 */
package com.welronia.general.commonbiz.eventtracking;

import com.welronia.general.AppTestCase;
import com.welronia.general.commonbiz.http.interceptor.HostInterceptor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Events produced → buffered → ObjectBox → uploaded to the log endpoint → cleared once accepted. */
public class EventTrackingTest extends AppTestCase {
    private final EventBroker broker = EventBroker.getInstance();

    @Before
    public void emptyStore() {
        // Flushing comes before releasing, so events still buffered from an earlier test are
        // cleared as well.
        broker.write2DB();
        broker.releaseDB();
    }

    /** EventConsumer logs the server's answer as "code | msg". */
    private static boolean answered(String code) {
        // Matching the code followed by " |" keeps, for example, 2001 from counting as 200.
        return ShadowLog.getLogsForTag("eventUpLoad").stream().anyMatch(l -> l.msg.startsWith(code + " |"));
    }

    @Test
    public void eventsAreStoredThenUploadedAndCleared() {
        EventProducer.getInstance().produceBehaviorEventClick("A1", "btn_ok", "1");
        EventProducer.getInstance().produceBehaviorEventInput("A2", "et_name", "1");
        assertTrue("buffered until written", broker.acquireFromDB().isEmpty());
        broker.write2DB();
        assertEquals("A1", broker.acquireFromDB().get(0).getUserActionLog().actionId);
        // The input event is the second stored row and carries event type "2".
        assertEquals("2", broker.acquireFromDB().get(1).getEventType());

        EventConsumer.getInstance().upLoad();
        EventProducer.getInstance().produceBehaviorEventClick("A3", "btn_ok", "1");
        // This row is stored after the upload began, and it alone remains once 200 comes back, so
        // only the uploaded rows are cleared.
        broker.write2DB(); // stored while the upload is on its way
        waitFor(() -> answered("200"));
        assertEquals(1, broker.acquireFromDB().size());
        assertEquals("A3", broker.acquireFromDB().get(0).getUserActionLog().actionId);
    }

    @Test
    public void eventsStayStoredWhenTheUploadFails() {
        EventProducer.getInstance().produceBehaviorEventClick("A1", "btn_ok", "1");
        broker.write2DB();
        // Points the chain at a path with no log endpoint; the finally block restores it, so later
        // calls reach the server again.
        System.setProperty(HostInterceptor.SERVER_URL_PROPERTY, server.baseUrl() + "gone/");
        try {
            EventConsumer.getInstance().upLoad();
            // Any log line marks the upload as finished, whatever the answer.
            waitFor(() -> !ShadowLog.getLogsForTag("eventUpLoad").isEmpty());
        } finally {
            System.setProperty(HostInterceptor.SERVER_URL_PROPERTY, server.baseUrl());
        }
        assertEquals("A1", broker.acquireFromDB().get(0).getUserActionLog().actionId);
    }

    @Test
    public void anEventArrivingWithNineteenBufferedFlushesAllToTheDatabase() {
        // Nineteen buffered events stay out of the database; the twentieth flushes all twenty at
        // once.
        for (int i = 1; i <= 19; i++) EventProducer.getInstance().produceBehaviorEventLoad("L" + i, "", "1");
        assertTrue(broker.acquireFromDB().isEmpty());
        EventProducer.getInstance().produceBehaviorEventLoad("L20", "", "1");
        assertEquals(20, broker.acquireFromDB().size());
    }
}
