/*
 * Drives the app end to end the way a user would. It seeds two stored receivers and a Wi-Fi
 * connection, launches the splash screen from the package's launcher intent, and follows the
 * intent it starts into the main screen. It then connects to the first receiver and casts a picked
 * image, printing the screen's state to standard output at each stage. Each wait goes through
 * Host.runUntil, whose result is ignored here, so a step that never happens lets the run go on
 * after about ten seconds.
 */
package com.dravanix.albumdlna;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adserver.AdServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, run by Launch.main (not picked up as a test): the app from its launcher intent, on
 * the stand-ins, as a user would use it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @BeforeClass
    public static void startAdServer() {
        // before Robolectric creates App, whose config fetch goes to it
        AdServer.start();
    }

    @Test
    public void run() throws Exception {
        // Receivers, Wi-Fi and location permissions are set before any activity exists, so the
        // screens find them when they start.
        Host.storeReceivers(Host.RECEIVERS);
        Host.connectWifi("HomeWiFi");
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);

        Intent launcher = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        System.out.println("[launch] launcher intent: " + launcher.getComponent().getClassName());
        // setup() takes the activity through create, start and resume; the splash screen then
        // finishes on its own, and the intent it started leads on.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Host.runUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("[launch] splash finished, next: " + next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_device_list);
        // Waits until the list shows a real receiver row rather than the empty row.
        Host.runUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).getId() != R.id.tv_empty);
        print(main, "main screen");

        // The newest dialog, the agreement notice once the list is laid out, is dismissed before
        // the first row is tapped to connect.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dismiss();
        list.getChildAt(0).performClick();
        Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/1"));
        main.findViewById(R.id.btn_image).performClick();
        // The image button starts a picker; answering its intent with RESULT_OK and a media URI
        // plays the part of the user's choice.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, picked);
        // Casting is taken as reached once the ad container holds a view.
        Host.runUntil(() -> ((ViewGroup) main.findViewById(R.id.ad_container)).getChildCount() > 0);
        print(main, "casting the picked image");
        System.out.println("[launch] tracking hits: " + AdServer.tracked);
        screenshot(main);
    }

    private static void print(Activity a, String what) {
        System.out.println("[launch] --- " + what + " ---");
        System.out.println("[launch] title: " + text(a, R.id.tv_title));
        System.out.println("[launch] wifi:  " + text(a, R.id.tv_wifi));
        RecyclerView list = a.findViewById(R.id.rv_device_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("[launch] row " + i + ": " + ((TextView) list.getChildAt(i)).getText());
        }
        // The dialog and the overlay are printed only while shown, so a dismissed dialog is left
        // out.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[launch] dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        }
        View overlay = a.findViewById(R.id.tv_control_title);
        if (overlay != null && overlay.isShown()) {
            System.out.println("[launch] overlay: " + ((TextView) overlay).getText());
        }
        ViewGroup ad = a.findViewById(R.id.ad_container);
        for (int i = 0; i < ad.getChildCount(); i++) {
            System.out.println("[launch] ad container: " + ad.getChildAt(i).getClass().getSimpleName());
        }
    }

    private static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    private static void screenshot(Activity a) {
        try {
            View root = a.getWindow().getDecorView();
            // createBitmap throws when the decor view has zero width or height; that, and any
            // failure of native drawing, lands in the catch below and only prints a line.
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            // Relative path, so the PNG goes under target in the working directory.
            File out = new File("target/launch-screen.png");
            try (FileOutputStream fo = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fo);
            }
            System.out.println("[launch] screenshot: " + out.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("[launch] no screenshot on this machine: " + e);
        }
    }
}
