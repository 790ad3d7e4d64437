/*
 * Thread pool whose threads are named after the given pool name.
 */
package app.thread.log;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 命名线程池
 */
public final class NamedThreadPool extends ThreadPoolExecutor {

    /**
     * 带有命名的线程池
     *
     * @param name 线程池名称
     */
    public NamedThreadPool(String name) {
        // With no core threads and a SynchronousQueue, each task goes to an idle thread or a new
        // one, and idle threads end after 5 seconds.
        super(0, Integer.MAX_VALUE,
                5L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new NamedThreadFactory(name));
    }
}
