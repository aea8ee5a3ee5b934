package mlkit.common.core;

/**
 * The action of the cleaner's registration of itself: nothing to do; it keeps the cleaner thread
 * running while the cleaner is reachable.
 */
enum CleanerSelfAction implements Runnable {
    INSTANCE;

    @Override
    public void run() {
    }
}
