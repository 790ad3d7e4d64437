/*
 * Parses a JSON ad config with Gson and checks that AppUtils.buildSlotList turns the strategy for
 * one slot type into ads. Each known media type maps to one ad class, and slots with an unknown or
 * missing media type are dropped. Every ad's SlotTarget carries the media id from the mediation
 * list, the slot id, the slot's position, the session label and the config's check lists.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.ads.core.AdSession;
import app.ads.Recorder;
import app.ads.core.base.ProxiedAd;
import app.ads.jalrara.JalraraAd;
import app.ads.splash.BaiduSplashAd;
import app.ads.splash.GdtSplashAd;
import app.ads.splash.ToutiaoSplashAd;
import app.slot.target.SlotTarget;

import adserver.AdServer;
import com.dravanix.albumdlna.Host;
import com.google.gson.Gson;
import com.jalrara.octopus.entity.AdSlotConfigEntity;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rule behind the splash ad and the in-app ad: AppUtils.buildSlotList turns a config's strategy into ads. */
@RunWith(RobolectricTestRunner.class)
public class BuildSlotListTest {

    /**
     * Six slots under slot type 1; the mediation list gives the media id for each of the four
     * known media types.
     */
    private static final String CONFIG = "{\"check\":{\"req\":[\"r\"],\"fill\":[\"f\"],\"view\":[\"v\"],\"click\":[\"c\"]},"
            + "\"strategy\":[{\"slotType\":1,\"slotList\":["
            + "{\"slotId\":\"s1\",\"mediaType\":\"ylh\",\"slot\":\"x1\"},"
            + "{\"slotId\":\"s2\",\"mediaType\":\"csj\",\"slot\":\"x2\"},"
            + "{\"slotId\":\"s3\",\"mediaType\":\"unknown\",\"slot\":\"x3\"},"
            + "{\"slotId\":\"s4\",\"mediaType\":\"bqt\",\"slot\":\"x4\"},"
            + "{\"slotId\":\"s5\",\"mediaType\":\"jalrara\",\"slot\":\"x5\"},"
            + "{\"slotId\":\"s6\",\"slot\":\"x6\"}]}],"
            + "\"mediation\":[{\"mediaId\":\"m-ylh\",\"mediaType\":\"ylh\"},{\"mediaId\":\"m-csj\",\"mediaType\":\"csj\"},"
            + "{\"mediaId\":\"m-bqt\",\"mediaType\":\"bqt\"},{\"mediaId\":\"m-j\",\"mediaType\":\"jalrara\"}]}";

    @BeforeClass
    public static void startAdServer() {
        AdServer.start();
    }

    @Test
    public void mediaTypeToAdClass_idsFromMediationAndSlots_checksCopied() {
        AdSlotConfigEntity config = new Gson().fromJson(CONFIG, AdSlotConfigEntity.class);
        AdSession session = new AdSession(Host.app(), null, 3000, null);
        // The session's label is what each SlotTarget reports as appId.
        session.label = "app-1";
        // a listener that has AdListener through its superclass
        session.listener = new Recorder() { };

        List<ProxiedAd> ads = AppUtils.buildSlotList(1, session, config);
        // the unknown and the missing media type are left out
        assertEquals(4, ads.size());
        // Expected results for the four kept slots, in config order: ylh gives GdtSplashAd, csj
        // ToutiaoSplashAd, bqt BaiduSplashAd and jalrara JalraraAd.
        Class<?>[] classes = {GdtSplashAd.class, ToutiaoSplashAd.class, BaiduSplashAd.class, JalraraAd.class};
        String[] mediaIds = {"m-ylh", "m-csj", "m-bqt", "m-j"};
        // jalrara's slot id is its "slot", the others' their "slotId"
        String[] slotIds = {"s1", "s2", "s4", "x5"};
        // The index is the slot's position in slotList, counting dropped slots, so s4 and x5 sit
        // at 3 and 4 after s3 at 2 is left out.
        int[] indexes = {0, 1, 3, 4};
        for (int i = 0; i < 4; i++) {
            SlotTarget t = ads.get(i).config;
            assertEquals(classes[i], ads.get(i).getClass());
            assertEquals(mediaIds[i], t.mediaId);
            assertEquals(slotIds[i], t.slotId);
            assertEquals(indexes[i], t.index);
            assertEquals(1, t.slotType);
            assertEquals("app-1", t.appId);
            // assertSame: each target holds the very list objects of config.check, not equal lists
            // built anew.
            assertSame(config.check.eventRequest, t.eventRequest);
            assertSame(config.check.eventLoaded, t.eventLoaded);
            assertSame(config.check.eventDisplay, t.eventDisplay);
            assertSame(config.check.eventClick, t.eventClick);
        }
        // no strategy for the slot type, or no config: no ads
        assertNull(AppUtils.buildSlotList(7, session, config));
        assertNull(AppUtils.buildSlotList(1, session, null));
    }
}
