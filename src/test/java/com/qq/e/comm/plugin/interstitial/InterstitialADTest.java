/*
 * Tests InterstitialAD under Robolectric, with the listener copying every ADEvent into a list and
 * the main looper idled by hand so posted callbacks land before the asserts. The static sShown
 * flag and the "interDeprecated" config key are shared by every ad, so they are reset around each
 * case. The cases check that loadAd is refused unless that key is 0, that show attaches one popup
 * at a time to the activity window and closing detaches it, and that a full-screen ad is not shown
 * in landscape.
 */
package com.qq.e.comm.plugin.interstitial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.plugin.core.AdStatus;
import com.qq.e.comm.plugin.report.ReportService;

import common.support.shared.config.DynamicConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// A plain Application keeps the app's App (Bugly, ad config) out of this plugin test.
@Config(application = Application.class)
public class InterstitialADTest {

    /**
     * Events from every ad built by newAd, in arrival order; count() and the index asserts read
     * this list.
     */
    private final List<ADEvent> events = new ArrayList<>();
    private Activity activity;

    /** sShown and DynamicConfig are static: reset before and after every case. */
    @Before
    @After
    public void resetStatics() {
        // A true flag left over from one case would turn every later show into a no-op.
        InterstitialAD.sShown = false;
        DynamicConfig.remove("interDeprecated");
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private InterstitialAD newAd() {
        InterstitialAD ad = new InterstitialAD(activity, "app1", "pos1");
        ad.setAdListener(events::add);
        return ad;
    }

    /**
     * Runs the tasks queued on the paused main looper, so the ad's posted callbacks reach the
     * list.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts across all ads of this case, so a second ad's event would also show up here.
     */
    private long count(int type) {
        return events.stream().filter(e -> e.getType() == type).count();
    }

    @Test
    public void loadAdIsDeprecatedUnlessConfigIsZero() {
        // null leaves the key unset; both the unset key and 1 must give a single type-1 event with
        // code 5021 and a report log.
        for (Integer value : new Integer[] {null, 1}) {
            events.clear();
            ShadowLog.clear();
            if (value != null) {
                DynamicConfig.put("interDeprecated", value);
            }
            newAd().loadAd();
            idle();
            assertEquals(1, events.size());
            assertEquals(1, events.get(0).getType());
            assertEquals(5021, events.get(0).getParams()[0]);
            assertFalse(ShadowLog.getLogsForTag(ReportService.TAG).isEmpty());
        }
        events.clear();
        // With 0 the same load gives no type-1 event and one type-2 event.
        DynamicConfig.put("interDeprecated", 0);
        newAd().loadAd();
        idle();
        assertEquals(0, count(1));
        assertEquals(1, count(2));
    }

    @Test
    public void showPopsUpOnceAndCloseCleansUp() {
        DynamicConfig.put("interDeprecated", 0);
        InterstitialAD ad = newAd();
        ad.loadAd();
        idle();
        ad.show();
        idle();
        View view = ad.controller.getView();
        assertTrue(view.isAttachedToWindow());
        // A root equal to the decor view means the ad view sits in the activity's own window.
        assertSame(activity.getWindow().getDecorView(), view.getRootView());
        assertTrue(InterstitialAD.sShown);
        assertEquals(1, count(4));
        // A second show, from this ad or another, does nothing while one is up.
        PopupWindow popup = ad.popupView;
        ad.show();
        // A new ad is blocked too, since sShown is static and not kept per ad.
        newAd().showAsPopupWindown();
        idle();
        assertSame(popup, ad.popupView);
        assertEquals(1, count(4));
        // The popup's close reports event 7 and cleans up.
        popup.close();
        idle();
        assertEquals(1, count(7));
        assertFalse(InterstitialAD.sShown);
        assertFalse(view.isAttachedToWindow());
        // Close also drops the controller, so this ad cannot be shown again without a new load.
        assertNull(ad.controller);
        assertEquals(AdStatus.CLOSE, ad.status);
    }

    @Test
    public void fullScreenAdIsRefusedInLandscape() {
        DynamicConfig.put("interDeprecated", 0);
        InterstitialAD ad = newAd();
        // The stand-in page takes its load data from the url fragment.
        ad.controller.loadUrl("https://ads.example/interstitial.html#fullScreen=true");
        idle();
        assertTrue(ad.fullScreen);
        // loadAd is never called here; show runs without idling and must leave no popup, no type-4
        // event and sShown false.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ad.show();
        assertNull(ad.popupView);
        assertFalse(InterstitialAD.sShown);
        assertEquals(0, count(4));
    }
}
