package mlkit.common.core;

// Marker type taken by ThreadScope's constructor.
public final class ThreadStateHolder {
}
