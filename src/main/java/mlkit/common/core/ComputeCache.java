/*
 * Memoizes create per key: get returns the cached value, or builds, stores and returns a new one
 * on the first request for that key.
 */
package mlkit.common.core;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.GuardedBy;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.HashMap;
import java.util.Map;

@KeepForSdk
public abstract class ComputeCache<K, V> {

    @GuardedBy("instances")
    private final Map<K, V> cache = new HashMap();

    @RecentlyNonNull
    @KeepForSdk
    protected abstract V create(@RecentlyNonNull K k);

    @RecentlyNonNull
    @KeepForSdk
    public V get(@RecentlyNonNull K key) {
        // The map's lock is held across create, so racing threads build a key only once, but a
        // slow create blocks every other get.
        synchronized (this.cache) {
            if (this.cache.containsKey(key)) {
                return this.cache.get(key);
            }
            V instance = create(key);
            this.cache.put(key, instance);
            return instance;
        }
    }
}
