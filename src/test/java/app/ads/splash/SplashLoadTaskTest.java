package app.ads.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import adserver.AdServer;
import app.ad.config.AdRequestHandler;
import app.ads.Recorder;
import app.ads.core.AdSession;

import com.dravanix.albumdlna.Host;
import com.google.gson.Gson;
import com.jalrara.octopus.entity.AdSlotConfigEntity;

import common.stub.SplashStandIn;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rule behind the splash ad: the splash chain asks the networks in config order, one at a time. */
@RunWith(RobolectricTestRunner.class)
public class SplashLoadTaskTest {

    @BeforeClass
    public static void startAdServer() {
        AdServer.start();
    }

    /** A splash strategy ylh, csj, bqt with these slot ids (empty: that network has no ad). */
    private static AdSlotConfigEntity config(String ylh, String csj, String bqt) {
        return new Gson().fromJson(String.format("{\"strategy\":[{\"slotType\":1,\"slotList\":["
                + "{\"slotId\":\"%s\",\"mediaType\":\"ylh\"},{\"slotId\":\"%s\",\"mediaType\":\"csj\"},"
                + "{\"slotId\":\"%s\",\"mediaType\":\"bqt\"}]}],\"mediation\":[{\"mediaId\":\"m1\",\"mediaType\":\"ylh\"},"
                + "{\"mediaId\":\"m2\",\"mediaType\":\"csj\"},{\"mediaId\":\"m3\",\"mediaType\":\"bqt\"}]}",
                ylh, csj, bqt), AdSlotConfigEntity.class);
    }

    private static Recorder splash(Activity activity, FrameLayout box) {
        Recorder r = new Recorder();
        r.session = new AdSession(activity, box, 3000, null);
        // The recorder holds the session and also listens to it, so a test reads every callback
        // off one object.
        r.session.listener = r;
        // The task is only enqueued here; idling the main looper runs the networks' answers, so
        // the calls are complete when this method returns.
        AdRequestHandler.getInstance().enqueue(new SplashLoadTask(r.session));
        // every stand-in answers on the main looper
        shadowOf(Looper.getMainLooper()).idle();
        return r;
    }

    @Test
    public void emptyNetworksHandOverInOrder_onlyTheLastReportsFailure() {
        // Waits for the fetch App started, so it has finished before the test sets
        // AdSlotConfigEntity.current below.
        Host.awaitConfig();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout box = new FrameLayout(activity);
        activity.setContentView(box);

        // ylh has no ad and hands over to csj, which fills; bqt is not asked
        AdSlotConfigEntity.current = config("", "887", "700");
        Recorder filled = splash(activity, box);
        assertEquals(List.of("onAdLoaded", "onAdShow"), filled.calls);
        assertEquals(1, box.getChildCount());
        // csj's ad fills, and its view's text begins with "Toutiao".
        assertTrue(((TextView) box.getChildAt(0)).getText().toString().startsWith("Toutiao"));

        // none has an ad: one failure, from the last (Baidu's message)
        box.removeAllViews();
        AdSlotConfigEntity.current = config("", "", "");
        Recorder none = splash(activity, box);
        // One failure callback for the whole chain: ylh and csj hand over without reporting, and
        // only bqt's message reaches the listener.
        assertEquals(List.of("onAdFailed:" + SplashStandIn.NO_AD_MSG), none.calls);
        // No ad view is added when every network is empty.
        assertEquals(0, box.getChildCount());
    }
}
