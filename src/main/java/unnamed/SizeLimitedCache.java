/*
 * Thin subclass of LruCache that only passes maxSize to it; sizing and eviction stay LruCache's
 * own.
 */
package unnamed;

import android.util.LruCache;

/**
 * A memory cache that holds at most maxSize units (entries, unless a subclass measures them
 * otherwise) and drops the least recently used entries beyond that.
 */
public class SizeLimitedCache<K, V> extends LruCache<K, V> {

    public SizeLimitedCache(int maxSize) {
        super(maxSize);
    }
}
