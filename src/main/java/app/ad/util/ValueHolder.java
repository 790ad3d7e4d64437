package app.ad.util;

/**
 * Holds one value; callers also lock on the holder itself.
 */
public class ValueHolder<T> {
    /**
     * This field is not volatile. Read and write it inside synchronized (holder), as the other
     * callers do.
     */
    public T value;
}
