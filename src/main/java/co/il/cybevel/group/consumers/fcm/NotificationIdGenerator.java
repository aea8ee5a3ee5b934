/*
 * Hands out thread-safe notification ids, 1, 2, 3 and so on, restarting with each process.
 */
package co.il.cybevel.group.consumers.fcm;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationIdGenerator {

    private static final AtomicInteger counter = new AtomicInteger(0);

    public static int nextId() {
        return counter.incrementAndGet();
    }
}
