package app.ad.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import adserver.AdServer;
import app.ads.core.AdSession;
import app.ads.Recorder;
import app.ads.jalrara.JalraraLoadTask;
import app.net.ConfigFetcher;

import com.dravanix.albumdlna.Host;
import com.jalrara.octopus.entity.AdSlotConfigEntity;

import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The start: App's config fetch, its cache in the "octopus" preferences and the refresh.
 * System.currentTimeMillis() follows Robolectric's clock only in instrumented classes, so the
 * packages that read it for expiry are instrumented here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.net", "app.ad.config", "app.ads.core"})
public class ConfigTest {

    @BeforeClass
    public static void startAdServer() {
        // Started once for the class. Every fetch and ad request in these tests goes to it.
        AdServer.start();
    }

    private static SharedPreferences octopus() {
        return Host.app().getSharedPreferences("octopus", Context.MODE_PRIVATE);
    }

    @Test
    public void startFetchesConfig_cachesItUntilExpiry_refreshesAtExpiry() {
        // Waits until the app's start-up fetch has stored a config.
        Host.awaitConfig();
        AdSlotConfigEntity config = AdSlotConfigEntity.current;
        assertNotNull(config);
        // The server's config lists slot types 1 and 7, in that order.
        assertEquals(1, config.strategy.get(0).slotType);
        assertEquals(7, config.strategy.get(1).slotType);
        assertEquals("jalrara-slot-7001", config.strategy.get(1).slotList.get(0).slot);

        // cached until now + expire (3600 s)
        long expiry = octopus().getLong("n349qrte9hsg", 0);
        // ShadowSystem reads Robolectric's clock, the same clock the instrumented packages use.
        long left = expiry - ShadowSystem.currentTimeMillis();
        // The fetch took a moment, so up to 10 s may already be gone: 3 590 000 < left ≤ 3 600
        // 000.
        assertTrue("left " + left, left > 3590_000 && left <= 3600_000);
        assertEquals(expiry, config.realTimeoutTimeMills);

        // the refresh is the next task on the main looper, due at expiry
        long due = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
        // Looper task times use uptime, so the delay (due minus now) is compared with left,
        // allowing 1 s of slack.
        assertTrue(Math.abs(due - SystemClock.uptimeMillis() - left) < 1000);

        // meanwhile the cache answers, even for an app id the server does not know
        assertEquals(expiry, new ConfigFetcher(Host.app(), "UNKNOWN_APP", "key").fetchConfig().realTimeoutTimeMills);

        // past expiry the server is asked again: it has no config for that id
        ShadowSystemClock.advanceBy(Duration.ofMillis(left + 1));
        assertNull(new ConfigFetcher(Host.app(), "UNKNOWN_APP", "key").fetchConfig());

        // idling runs the refresh, which fetches and caches a new config
        assertTrue(Host.runUntil(() -> octopus().getLong("n349qrte9hsg", 0) > expiry));
        Host.runUntil(() -> AdSlotConfigEntity.current != config);
        assertNotSame(config, AdSlotConfigEntity.current);
        assertEquals(octopus().getLong("n349qrte9hsg", 0), AdSlotConfigEntity.current.realTimeoutTimeMills);
    }

    @Test
    public void missingConfigTimesOutQueuedTasks() {
        Host.awaitConfig();
        // as before the first fetch: no config yet, tasks queue
        AdRequestHandler handler = AdRequestHandler.getInstance();
        // Puts the handler back to its state before the first fetch, so enqueue queues the task
        // instead of loading it.
        handler.configReady = false;
        AdSlotConfigEntity.current = null;
        Recorder recorder = new Recorder();
        AdSession session = new AdSession(Host.app(), new FrameLayout(Host.app()), 3000, null);
        session.listener = recorder;
        handler.enqueue(new JalraraLoadTask(session));
        // The task is queued, not failed: no callback comes before the outcome of the config fetch
        // is known.
        assertTrue(recorder.calls.isEmpty());

        // a fetch that finds no config (cache cleared, server has none for this id)
        octopus().edit().clear().commit();
        ConfigFetcher fetcher = new ConfigFetcher(Host.app(), "UNKNOWN_APP", "key");
        fetcher.addObserver(handler);
        // run() on this thread, so observers have seen the outcome before the asserts below.
        fetcher.run();
        assertNull(AdSlotConfigEntity.current);
        // A fetch that finds no config fails the waiting task with Timeout.
        assertEquals(List.of("onAdFailed:Timeout"), recorder.calls);

        // from now on a new task times out at once
        handler.enqueue(new JalraraLoadTask(session));
        assertEquals(List.of("onAdFailed:Timeout", "onAdFailed:Timeout"), recorder.calls);
    }
}
