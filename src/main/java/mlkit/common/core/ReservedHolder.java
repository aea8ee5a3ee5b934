package mlkit.common.core;

// Marker type taken by ExecutorRunnable's constructor.
public final class ReservedHolder {
}
