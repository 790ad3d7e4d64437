/*
 * Checks the splash screen's two exits. Once the cached config exists, it shows the splash ad from
 * the first ad network in the config's order and opens MainActivity after the ad closes; with no
 * config, it goes on to MainActivity at once.
 */
package com.dravanix.albumdlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import adserver.AdServer;

import com.jalrara.octopus.entity.AdSlotConfigEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startAdServer() {
        AdServer.start();
    }

    @Test
    public void showsTheSplashAdThenOpensTheMainScreenAfterItCloses() {
        // Waits until App's config fetch has been cached and its executor is idle, so the splash
        // screen reads a finished config.
        Host.awaitConfig();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup container = splash.findViewById(R.id.splash_container);

        Host.runUntil(() -> container.getChildCount() > 0);
        // the first network in the config's order (ylh) fills
        assertTrue(((TextView) container.getChildAt(0)).getText().toString().contains("GDT"));
        // While the ad is shown the splash screen stays open.
        assertFalse(splash.isFinishing());

        Host.runUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void goesOnAtOnceWhenTheRequestTimesOut() {
        Host.awaitConfig();
        AdSlotConfigEntity.current = null; // a finished fetch that gave no config
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One idle of the main looper is enough: the splash screen is already finishing and has
        // started MainActivity.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
