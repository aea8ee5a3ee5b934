package mlkit.common.core;

import java.lang.ref.ReferenceQueue;
import java.util.Set;

/**
 * The cleaner thread: cleans each registration whose object has been collected, until none is
 * left (the cleaner's own registration goes when the cleaner itself is collected).
 */
final class CleanerLoop implements Runnable {
    private final ReferenceQueue<Object> queue;
    private final Set<CleanableReference> registered;

    CleanerLoop(ReferenceQueue<Object> queue, Set<CleanableReference> registered) {
        this.queue = queue;
        this.registered = registered;
    }

    @Override
    public void run() {
        while (!registered.isEmpty()) {
            try {
                ((CleanableReference) queue.remove()).clean();
            } catch (InterruptedException e) {
                // keep going: the loop ends only when nothing is registered
            }
        }
    }
}
