package app.util;

import com.inmobi.commons.analytics.db.AnalyticsEvent;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** The process-wide queue of analytics events waiting to be sent. */
final class EventQueue {
    private static final EventQueue INSTANCE = new EventQueue();

    final Queue<AnalyticsEvent> events = new ConcurrentLinkedQueue<AnalyticsEvent>();

    static EventQueue getInstance() {
        return INSTANCE;
    }

    void enqueue(AnalyticsEvent event) {
        events.add(event);
    }
}
