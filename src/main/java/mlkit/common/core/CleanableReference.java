package mlkit.common.core;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

/**
 * A registration of ReferenceCleaner: its action runs once, on clean() or after the object has
 * been collected, whichever comes first.
 */
final class CleanableReference extends PhantomReference<Object> implements ReferenceCleaner.Cleanable {
    private final Set<CleanableReference> registered;
    private final Runnable action;

    CleanableReference(Object object, ReferenceQueue<Object> queue, Set<CleanableReference> registered, Runnable action, ReservedHolder unused) {
        super(object, queue);
        this.registered = registered;
        this.action = action;
    }

    @Override
    public void clean() {
        if (registered.remove(this)) {
            clear();
            action.run();
        }
    }
}
