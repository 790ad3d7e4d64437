/*
 * Keeps one ValueHolder for the whole process; every caller shares it and locks on it.
 */
package app.cache;

import app.ad.util.ValueHolder;

public final class CacheStore {
    public static final ValueHolder<Object> holder = new ValueHolder<>();
}
