package app.web;

import app.thread.log.NamedThreadPool;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Pools for ad requests and downloads, created on first use.
 */
public final class DownloadExecutor {
    public static ThreadPoolExecutor primaryExecutor;
    public static ThreadPoolExecutor secondaryExecutor;

    /**
     * synchronized so that two threads asking at the same time get one shared pool instead of two.
     */
    public static synchronized ThreadPoolExecutor obtainExecutor() {
        if (primaryExecutor == null) {
            primaryExecutor = new NamedThreadPool("download");
        }
        return primaryExecutor;
    }
}
