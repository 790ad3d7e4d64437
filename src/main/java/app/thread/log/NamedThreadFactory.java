/*
 * Thread factory that names each new thread prefix_N, with N counting up from 1 for each factory,
 * so prefix "io" gives io_1, then io_2.
 */
package app.thread.log;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    public final String namePrefix;
    public final AtomicInteger counter;

    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
        this.counter = new AtomicInteger(1);
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, String.format("%s_%d", this.namePrefix, this.counter.getAndIncrement()));
    }
}
