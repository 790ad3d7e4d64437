/*
 * Queues ad request tasks until the shared slot configuration is available, then runs or expires
 * them. enqueue adds a task and schedules run on the main looper. run polls
 * AdSlotConfigEntity.current every 100 ms up to ten times, then drains the queue. update, called
 * by the config fetcher this object observes, marks the config as ready and either times out every
 * queued task or schedules the next config refresh.
 */
package app.ad.config;

import android.os.Handler;
import android.os.Looper;

import app.ads.core.AdHolder;
import app.ads.core.base.TimeoutTask;
import app.config.holder.LazyValue;
import app.thread.log.OctopusLog;

import com.jalrara.octopus.entity.AdSlotConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

// 在配置拉取完成前缓存广告请求, 配置就绪后再执行
public final class AdRequestHandler implements Observer, Runnable {
    public static final LazyValue<AdRequestHandler> FACTORY = new LazyValue<AdRequestHandler>() {
        @Override
        public AdRequestHandler create() {
            return new AdRequestHandler();
        }
    };

    public AdHolder configSource;

    public boolean configReady = false;
    public final List<TimeoutTask> pendingTasks = Collections.synchronizedList(new ArrayList<>());
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static final AdRequestHandler getInstance() {
        return FACTORY.get();
    }

    public int retryCount;

    public void enqueue(TimeoutTask task) {
        // Once update has run and left no config, a new task times out at once instead of being
        // queued.
        if (configReady && AdSlotConfigEntity.current == null) {
            task.onTimeout();
            return;
        }

        pendingTasks.add(task);

        // 队列轮休暂停，抛到主线程消息队列末端
        handler.removeCallbacks(this);
        // Resetting the counter gives each enqueue a fresh ten retries of 100 ms, so the queue
        // waits about one second after the latest task.
        retryCount = 0;
        handler.post(this);
    }

    @Override
    public void run() {
        if (OctopusLog.enabled)
            OctopusLog.info("AdRequestHandler: main loop");

        // Example: with no config, run reposts itself 100 ms later each time; when retryCount
        // reaches 10 it falls through and drains the queue anyway.
        if (AdSlotConfigEntity.current == null && retryCount < 10) {
            // 需要重试
            handler.postDelayed(this, 100);
            retryCount++;
            return;
        }

        if (OctopusLog.enabled)
            OctopusLog.info("exec task");

        for (Iterator<TimeoutTask> iterator = pendingTasks.iterator(); iterator.hasNext(); ) {
            TimeoutTask task = iterator.next();
            // expireAt is absolute wall-clock millis. Expired tasks time out, and the rest run
            // later on the main thread.
            if (System.currentTimeMillis() >= task.session.expireAt) {
                task.onTimeout();
            } else {
                handler.post(task);
            }
            iterator.remove();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // config ready
        configReady = true;
        AdSlotConfigEntity cfg = AdSlotConfigEntity.current;
        if (cfg == null) {
            // Stops any pending retry loop, because every queued task is timed out right here.
            handler.removeCallbacks(this);

            // 没有读到Config，直接回调所有task
            for (Iterator<TimeoutTask> iterator = pendingTasks.iterator(); iterator.hasNext(); ) {
                iterator.next().onTimeout();
                iterator.remove();
            }
        } else {
            // realTimeoutTimeMills is used as an absolute time. Example: a value 60000 ms ahead
            // schedules a refresh in one minute, and one already past is clamped to zero and
            // refreshes at once.
            long cacheLifetime = cfg.realTimeoutTimeMills;
            long delay = cacheLifetime - System.currentTimeMillis();
            handler.postDelayed(new RefreshConfigTask(), delay <= 0 ? 0 : delay);
        }
    }
}
