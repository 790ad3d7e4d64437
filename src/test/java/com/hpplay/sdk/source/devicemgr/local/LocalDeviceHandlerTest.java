/*
 * Exercises LocalDeviceHandler, which remembers receivers in the SDK's Preference store. The SDK
 * is bound first so the store works, and the handler runs on its own HandlerThread. Each test
 * checks how entries merge, how many are kept, or how stored JSON is read back to a listener.
 */
package com.hpplay.sdk.source.devicemgr.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.common.store.Preference;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** Remembered receivers: the real LocalDeviceHandler over the SDK's Preference store. */
@RunWith(RobolectricTestRunner.class)
public class LocalDeviceHandlerTest {
    /**
     * The same key Host.storeReceivers writes.
     */
    private static final String KEY = "key_local_service_config";

    private HandlerThread thread;
    private LocalDeviceHandler handler;

    @Before
    public void setUp() {
        // Binding is how the app makes the Preference store usable.
        AtomicBoolean bound = new AtomicBoolean();
        LelinkSourceSDK.getInstance().bindSdk(RuntimeEnvironment.getApplication(), "test-id", "test-secret",
                bound::set);
        // Idling the main looper lets the bind callback run before bound is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bound.get());
        thread = new HandlerThread("LocalDeviceHandlerTest");
        thread.start();
        // The handler gets the thread's looper, so posted reads run there, and the tests idle that
        // looper to run them.
        handler = new LocalDeviceHandler(thread.getLooper());
    }

    @After
    public void tearDown() {
        // Quitting the handler and unbinding leave the SDK unbound for the next test's setUp.
        handler.quit();
        LelinkSourceSDK.getInstance().unBindSdk();
    }

    private static JSONArray stored() throws Exception {
        // Reads the stored JSON, with "[]" when nothing is stored yet.
        return new JSONArray(Preference.getInstance().get(KEY, "[]"));
    }

    @Test
    public void sameUidOrSameNameAndIpMerge_entryWithoutUidIsNotAdded() throws Exception {
        handler.addOrUpdateServiceInfo(new LelinkServiceInfo("u1", "TV", "10.0.0.20"));
        // Same uid u1 as the first entry: merged, not added.
        handler.addOrUpdateServiceInfo(new LelinkServiceInfo("u1", "TV renamed", "10.0.0.21"));
        handler.addOrUpdateServiceInfo(new LelinkServiceInfo("u2", "Box", "10.0.0.31"));
        // Different uid but the same name and ip as u2: also merged.
        handler.addOrUpdateServiceInfo(new LelinkServiceInfo("u3", "Box", "10.0.0.31"));
        // No uid: not added anywhere, so two entries remain.
        handler.addOrUpdateServiceInfo(new LelinkServiceInfo(null, "No uid", "10.0.0.40"));

        // In memory the newer entry replaces the matched one; the store keeps the saved form.
        List<LelinkServiceInfo> local = handler.getLocalServices();
        assertEquals(2, local.size());
        assertEquals("TV renamed", local.get(0).getName());
        assertEquals("u3", local.get(1).getUid());
        JSONArray json = stored();
        assertEquals(2, json.length());
        // The store still holds the first saved form of each merged entry, "TV" and u2, while
        // memory holds "TV renamed" and u3.
        assertEquals("TV", json.getJSONObject(0).getString("name"));
        assertEquals("u2", json.getJSONObject(1).getString("uid"));
    }

    @Test
    public void atMostTenAreStored_newestLast() throws Exception {
        for (int i = 0; i < 11; i++) {
            // Eleven distinct receivers, d0 to d10.
            handler.addOrUpdateServiceInfo(new LelinkServiceInfo("d" + i, "Device " + i, "10.0.1." + i));
        }
        JSONArray json = stored();
        assertEquals(LocalDeviceHandler.MAX_SAVED_SERVICES, json.length());
        // The oldest, d0, is dropped; d1 comes first and d10, the newest, sits last at index 9.
        assertEquals("d1", json.getJSONObject(0).getString("uid"));
        assertEquals("d10", json.getJSONObject(9).getString("uid"));
    }

    @Test
    public void loadHandsStoredReceiversToListener() {
        // The first entry has a browserInfos map keyed "1"; the second has an empty one.
        Preference.getInstance().put(KEY, "[{\"uid\":\"a1\",\"name\":\"Living Room TV\",\"ip\":\"192.168.1.20\","
                + "\"browserInfos\":{\"1\":{\"type\":1,\"uid\":\"a1\",\"name\":\"Living Room TV\","
                + "\"ip\":\"192.168.1.20\"}}},"
                + "{\"uid\":\"b2\",\"name\":\"Bedroom Box\",\"ip\":\"192.168.1.31\",\"browserInfos\":{}}]");
        AtomicReference<List<LelinkServiceInfo>> synced = new AtomicReference<>();
        handler.setListener((type, services) -> synced.set(services));
        // The read is posted to the handler's thread; idling that looper runs it and calls the
        // listener with the parsed list.
        handler.requestRead(true);
        shadowOf(thread.getLooper()).idle();

        List<LelinkServiceInfo> services = synced.get();
        assertNotNull(services);
        assertEquals(2, services.size());
        assertEquals("Living Room TV", services.get(0).getName());
        assertEquals("192.168.1.20", services.get(0).getIp());
        // The browserInfos key "1" becomes map key 1, holding an entry of type 1.
        assertEquals(1, services.get(0).getBrowserInfos().get(1).type);
        assertEquals("b2", services.get(1).getUid());
    }
}
