/*
 * Drives the in-app ad through the app's own request path against the local AdServer. It covers
 * loading and showing, failures reaching onAdFailed, tracking requests, the APK download and
 * install, and teardown when the window goes. Each test enqueues a task on AdRequestHandler with a
 * Recorder as the listener. It then waits with Host.runUntil until the container, the recorder or
 * AdServer.tracked changes. setUp waits for the config and clears the tracked list, so each test
 * sees only its own requests.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;

import adserver.AdServer;
import app.ad.config.AdRequestHandler;
import app.ad.config.AppConfig;
import app.ad.config.ConfigHolder;
import app.ads.core.AdSession;
import app.ads.core.AdViewManager;
import app.ads.core.base.ProxiedAd;
import app.ads.core.base.TimeoutTask;
import app.ads.jalrara.JalraraLoadTask;
import app.ads.splash.SplashLoadTask;

import com.dravanix.albumdlna.Host;
import com.jalrara.octopus.entity.AdSlotConfigEntity;
import com.jalrara.octopus.entity.MediationEntity;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import spaa.core.DownloadStringIds;
import spaa.core.error.AdError;

/** The in-app ad, its events, its download and its teardown, on the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class InAppAdTest {
    /**
     * The prefix of every tracking URL the server records. Assertions compare whole URLs built on
     * it, query included.
     */
    private static final String TRACK = "http://track.adserver.example/";

    /**
     * Rebuilt in each setUp, so every test gets a fresh activity.
     */
    private ActivityController<Activity> controller;
    /**
     * The activity's content view, so it is attached to a window; the teardown test depends on
     * that.
     */
    private FrameLayout container;

    @BeforeClass
    public static void startAdServer() {
        AdServer.start();
    }

    @Before
    public void setUp() {
        // the config fetch and earlier reports (common executor) are done: start a clean tracking log
        Host.awaitConfig();
        AdServer.tracked.clear();
        controller = Robolectric.buildActivity(Activity.class).setup();
        container = new FrameLayout(controller.get());
        controller.get().setContentView(container);
    }

    /** Asks for an ad in a container, as the app's screens do; the recorder is the listener. */
    private Recorder load(FrameLayout into, long timeout, Function<AdSession, TimeoutTask> task) {
        Recorder r = new Recorder();
        r.session = new AdSession(controller.get(), into, timeout, null);
        r.session.label = AppConfig.getInstance().appId;
        r.session.listener = r;
        AdRequestHandler.getInstance().enqueue(task.apply(r.session));
        return r;
    }

    /**
     * Loads a 3000 ms in-app ad into container and fails the test unless a child view appears.
     */
    private Recorder loadShown() {
        Recorder r = load(container, 3000, JalraraLoadTask::new);
        assertTrue(Host.runUntil(() -> container.getChildCount() > 0));
        return r;
    }

    /**
     * Waits for the first callback, then returns the recorder's live list. An exact assertEquals
     * on it also fails if other callbacks arrived by then.
     */
    private static List<String> failed(Recorder r) {
        assertTrue(Host.runUntil(() -> !r.calls.isEmpty()));
        return r.calls;
    }

    /**
     * Returns the jalrara entry of the shared current config. Changing its mediaId changes what
     * every later request in this process sends.
     */
    private static MediationEntity jalraraMediation() {
        for (MediationEntity m : AdSlotConfigEntity.current.mediation) {
            if ("jalrara".equals(m.mediaType)) {
                return m;
            }
        }
        throw new AssertionError("no jalrara mediation");
    }

    /**
     * containsAll ignores order and repeats, so each URL only needs to have been requested at
     * least once.
     */
    private static boolean trackedAll(String... urls) {
        return AdServer.tracked.containsAll(List.of(urls));
    }

    @Test
    public void inAppAd_showsCreative() {
        Recorder r = loadShown();
        // One ImageView holding a drawable shows that show ran with a decoded bitmap.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof ImageView);
        assertNotNull(((ImageView) container.getChildAt(0)).getDrawable());
        // The shown path reported nothing to this listener.
        assertTrue(r.calls.isEmpty());
    }

    @Test
    public void inAppAd_failuresReachOnAdFailed() {
        // no fill: the server has no campaign for this media id (204)
        jalraraMediation().mediaId = "unknown-media";
        assertEquals(List.of("onAdFailed:" + AdError.NO_FILL_ERROR),
                failed(load(container, 3000, JalraraLoadTask::new)));

        // server error: the stand-in answers 500 for "error-media"
        jalraraMediation().mediaId = "error-media";
        // The expected text is the error's string form, carrying the server's status code and
        // message.
        assertEquals(List.of("onAdFailed:Error{code=500, msg='stand-in error 500'}"),
                failed(load(container, 3000, JalraraLoadTask::new)));

        // an expired session times out before any request
        assertEquals(List.of("onAdFailed:Timeout"), failed(load(container, 0, JalraraLoadTask::new)));

        // no network: every network disconnected
        ConnectivityManager cm = Host.app().getSystemService(ConnectivityManager.class);
        // Placed last, since nothing after it in this test needs a network.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        assertEquals(List.of("onAdFailed:" + AdError.NET_DISABLED_ERROR),
                failed(load(container, 3000, JalraraLoadTask::new)));
        // None of the four failures left a view behind in the container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void adEvents_fireTrackingUrls() {
        // the in-app ad: its request event, and the bid's check_views once shown
        loadShown();
        // Event URLs carry the slot, app id, media type, slot type and index as query parameters.
        // 7 is the in-app slot type that the config gives jalrara-slot-7001.
        String q = "?slot=jalrara-slot-7001&app=YOUR_AD_APP_ID&media=jalrara&type=7&i=0";
        assertTrue(Host.runUntil(() -> trackedAll(TRACK + "req" + q, TRACK + "check/view")));

        // a splash ad (GDT stand-in) reports request, loaded and show; its SDK's click reaches the
        // same proxied listener
        FrameLayout splashBox = new FrameLayout(controller.get());
        container.addView(splashBox);
        Recorder splash = load(splashBox, 3000, SplashLoadTask::new);
        assertTrue(Host.runUntil(() -> splash.calls.contains("onAdShow")));
        splash.session.listener.onAdClick();
        // Slot type 1 with media ylh is the splash strategy. The same query is expected on all
        // four events.
        String s = "?slot=9000000000000001&app=YOUR_AD_APP_ID&media=ylh&type=1&i=0";
        assertTrue(Host.runUntil(() -> trackedAll(TRACK + "req" + s, TRACK + "fill" + s,
                TRACK + "view" + s, TRACK + "click" + s)));
    }

    @Test
    public void adEvents_failingUrlIsRetriedThreeTimes() throws Exception {
        // A per-run nonce makes the URL unique, so requests from other tests can't be counted.
        String nonce = String.valueOf(System.nanoTime());
        // __SLOT_ID__ is replaced with the real slot, as the expected url below shows.
        AdSlotConfigEntity.current.check.eventRequest = List.of(TRACK + "fail?slot=__SLOT_ID__&n=" + nonce);
        loadShown();
        String url = TRACK + "fail?slot=jalrara-slot-7001&n=" + nonce;
        // Four hits: the first request plus three retries.
        assertTrue(Host.runUntil(() -> Collections.frequency(AdServer.tracked, url) == 4));
        // After the pause the count must still be 4, so no fifth attempt follows.
        Thread.sleep(500);
        assertEquals(4, Collections.frequency(AdServer.tracked, url));
    }

    @Test
    public void downloadAd_downloadsInstallsAndCleansUp() {
        // Deleting first makes the size check below see this download's file, not a leftover.
        File apk = new File(Host.app().getExternalCacheDir(), "apks/tmp.apk");
        apk.delete();
        loadShown();
        // Clicking the shown view runs the click path, which starts the APK download.
        container.getChildAt(0).performClick();

        // the APK is downloaded and handed to the installer through the file provider
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda pass the started intent out, because a captured
        // local must be effectively final.
        assertTrue(Host.runUntil(() -> (started[0] = shadowOf(Host.app()).getNextStartedActivity()) != null));
        Intent installer = started[0];
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content", installer.getData().getScheme());
        // The installer gets a content URI from the app's file provider authority, not a file
        // path.
        assertEquals("com.dravanix.albumdlna.HiLiFileProvider", installer.getData().getAuthority());
        // A length equal to the served APK's shows that the whole file was written.
        assertEquals(new File("stubs/adserver/app.apk").length(), apk.length());
        assertTrue(Host.runUntil(() -> ShadowToast.showedToast(text(DownloadStringIds.hili_spaa_download_start))
                && ShadowToast.showedToast(text(DownloadStringIds.hili_spaa_download_success))));
        assertTrue(Host.runUntil(() -> trackedAll(TRACK + "check/click", TRACK + "check/start_download",
                TRACK + "check/end_download", TRACK + "check/start_install")));

        // the package appears: reported, toasted, file deleted
        Host.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.ad")));
        assertTrue(Host.runUntil(() -> ShadowToast.showedToast(text(DownloadStringIds.hili_spaa_install_success))));
        // After the install is reported, the downloaded APK has been deleted.
        assertFalse(apk.exists());
        assertTrue(Host.runUntil(() -> trackedAll(TRACK + "check/end_install")));
    }

    private static String text(int id) {
        return Host.app().getString(id);
    }

    @Test
    public void teardown_whenContainerLeavesItsWindow() {
        AdSession session = loadShown().session;
        // Reaches the view manager through the handler's config source to check what it keeps per
        // session.
        AdViewManager views = ((ConfigHolder) AdRequestHandler.getInstance().configSource).viewManager;
        ProxiedAd ad = views.holders.get(session);
        assertNotNull(ad);

        // the window goes (OnWindowAttachListener follows the window, not a removal from the parent)
        controller.pause().stop().destroy();
        // Teardown empties the container, drops the session from the holders map and clears the
        // ad's link to the session.
        assertEquals(0, container.getChildCount());
        assertFalse(views.holders.containsKey(session));
        assertNull(ad.session);
    }
}
