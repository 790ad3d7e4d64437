package com.dravanix.albumdlna;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import app.util.AppUtils;

import com.hpplay.sdk.source.common.store.Preference;

import java.net.InetAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/** What the host gives the app in the start and the tests: Wi-Fi, stored receivers, a running looper. */
public final class Host {

    /** Two receivers in the casting stand-in's store format. */
    public static final String RECEIVERS = "[{\"uid\":\"a1\",\"name\":\"Living Room TV\",\"ip\":\"192.168.1.20\"},"
            + "{\"uid\":\"b2\",\"name\":\"Bedroom\\nBox\",\"ip\":\"192.168.1.31\"}]";

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Puts receivers into the casting stand-in's store, where it "finds" them. */
    public static void storeReceivers(String json) {
        // commit, not apply: the write is on disk before the caller goes on to build an activity
        // that reads it.
        app().getSharedPreferences(Preference.FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("key_local_service_config", json).commit();
    }

    /** Connects the device to a Wi-Fi network with this SSID. */
    public static void connectWifi(String ssid) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] {10, 0, 0, 7}));
        WifiManager wifi = app().getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Waits for the config fetch that App started: cached in the "octopus" preferences, fetch thread idle. */
    public static void awaitConfig() {
        SharedPreferences prefs = app().getSharedPreferences("octopus", Context.MODE_PRIVATE);
        // Both must hold: the cached "odfidic" entry alone does not show that the executor has
        // finished its work.
        runUntil(() -> prefs.contains("odfidic") && AppUtils.getCommonExecutor().getActiveCount() == 0);
    }

    /** Runs the main looper in small steps, letting the app's threads work, until done or ~10 s. */
    public static boolean runUntil(BooleanSupplier done) {
        // 500 steps of 20 ms looper time plus a 20 ms real sleep each: about 10 s before giving
        // up.
        for (int i = 0; i < 500; i++) {
            if (done.getAsBoolean()) {
                return true;
            }
            // Moves the main looper's clock, running posted and delayed tasks that fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // A real sleep gives background threads time; idleFor only moves the looper's
                // clock.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One last check after the final step; false means a timeout, and callers decide whether
        // to assert it.
        return done.getAsBoolean();
    }
}
