/*
 * Exercises MainActivity on the Robolectric host: each test connects Wi-Fi, grants location
 * permissions, stores a receiver list for the casting SDK to find, opens the screen and then
 * checks one behaviour. These cover the Wi-Fi label, the receiver rows and the empty row,
 * connecting by tapping a row, casting a picked image or video, the playing overlay, the agreement
 * dialogs, and cleanup when the activity is destroyed. State is read back through the views and
 * through fields of LelinkSourceSDK's singleton.
 */
package com.dravanix.albumdlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adserver.AdServer;
import app.cast.ui.ListAdapter;
import app.cast.ui.WifiViewModel;

import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private RecyclerView list;

    @BeforeClass
    public static void startAdServer() {
        AdServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // Runs before each test, ahead of open, so the screen sees a connected network with SSID
        // HomeWiFi.
        Host.connectWifi("HomeWiFi");
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Opens the main screen and runs it until the list shows what browsing found. */
    private void open(String receivers) {
        Host.storeReceivers(receivers);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        list = main.findViewById(R.id.rv_device_list);
        // With receivers, waits until the first row is a device row, not the empty row; with null,
        // any row will do, since only the empty row is expected.
        Host.runUntil(() -> list.getChildCount() > 0 && (receivers == null || row(0).getId() != R.id.tv_empty));
    }

    private TextView row(int i) {
        return (TextView) list.getChildAt(i);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void wifiLabelShowsTheSsidAndEachChangeRestartsDiscovery() throws Exception {
        open(Host.RECEIVERS);
        assertEquals("HomeWiFi", text(R.id.tv_wifi));

        // The new receiver is stored before the network changes, so discovery restarted by the
        // broadcast finds Office TV instead of the first two.
        Host.storeReceivers("[{\"uid\":\"c3\",\"name\":\"Office TV\",\"ip\":\"10.0.0.9\"}]");
        Host.connectWifi("Office");
        Host.app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        Host.runUntil(() -> "Office".equals(text(R.id.tv_wifi)));
        // Right after the label changes the refresh indicator is on, showing that discovery
        // restarted.
        assertTrue(((SwipeRefreshLayout) main.findViewById(R.id.swipe_layout)).isRefreshing());
        Host.runUntil(() -> list.getChildCount() == 1);
        assertEquals("OfficeTV", row(0).getText().toString());

        main.getSystemService(WifiManager.class).setWifiEnabled(false);
        Host.app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        // With Wi-Fi off the label falls back to the fixed text compared here.
        Host.runUntil(() -> "____".equals(text(R.id.tv_wifi)));
        assertEquals("____", text(R.id.tv_wifi));
    }

    @Test
    public void receiversShowAsRowsAndBrowsingStopsAfterFiveSeconds() {
        open(Host.RECEIVERS);
        assertEquals(2, list.getChildCount());
        // Row text drops whitespace: "Living Room TV" and "Bedroom\nBox" show as "LivingRoomTV"
        // and "BedroomBox", as "Office TV" showed as "OfficeTV" above.
        assertEquals("LivingRoomTV", row(0).getText().toString());
        assertEquals("BedroomBox", row(1).getText().toString());

        SwipeRefreshLayout refresh = main.findViewById(R.id.swipe_layout);
        // Waits up to about ten seconds, enough for browsing to time out, then checks that both
        // the indicator and the SDK's browsing flag are off.
        Host.runUntil(() -> !refresh.isRefreshing());
        assertFalse(refresh.isRefreshing());
        assertFalse(LelinkSourceSDK.getInstance().browsing);
    }

    @Test
    public void noReceiverShowsTheEmptyRow() {
        open(null);
        assertEquals(1, list.getChildCount());
        // No stored receivers leave one row, showing the no_device string.
        assertEquals(main.getString(R.string.no_device), row(0).getText().toString());
    }

    @Test
    public void tappingARowDisconnectsThePreviousReceiverAndMovesTheHighlight() {
        open(Host.RECEIVERS);
        LelinkSourceSDK sdk = LelinkSourceSDK.getInstance();
        List<String> events = new ArrayList<>();
        sdk.setConnectListener(new IConnectListener() {
            @Override
            public void onConnect(LelinkServiceInfo info, int i) {
                events.add("connect " + info.getUid());
            }

            @Override
            public void onDisconnect(LelinkServiceInfo info, int i, int i1) {
                events.add("disconnect " + info.getUid());
            }
        });

        row(0).performClick();
        // The connect event arrives through the listener, so the test waits for it before reading
        // the row color.
        Host.runUntil(() -> events.size() == 1);
        assertEquals(Color.parseColor("#377FE3"), row(0).getCurrentTextColor());
        row(1).performClick();
        // The second tap yields two more events: a disconnect of the first receiver, then a
        // connect to the second.
        Host.runUntil(() -> events.size() == 3);

        assertEquals(List.of("connect a1", "disconnect a1", "connect b2"), events);
        // The highlight color moves to the tapped row, and the other row returns to the plain
        // color.
        assertEquals(Color.parseColor("#97BEED"), row(0).getCurrentTextColor());
        assertEquals(Color.parseColor("#377FE3"), row(1).getCurrentTextColor());
        assertEquals("b2", sdk.connectedInfo.getUid());
    }

    @Test
    public void castingNeedsAReceiverThenPlaysThePickedImageOrVideo() {
        open(Host.RECEIVERS);
        main.findViewById(R.id.btn_image).performClick();
        // Without a connected receiver the image button shows a toast and starts no picker.
        assertEquals("请选择投屏的设备", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        row(0).performClick();
        cast(R.id.btn_image, "image/*", "content://media/images/1");
        // The SDK records the play type: 103 after the image cast and 102 after the video cast,
        // both sent to receiver a1, tapped above.
        assertEquals(103, LelinkSourceSDK.getInstance().playing.type);
        cast(R.id.btn_video, "video/*", "content://media/video/2");
        assertEquals(102, LelinkSourceSDK.getInstance().playing.type);
        assertEquals("a1", LelinkSourceSDK.getInstance().playing.lelinkServiceInfo.getUid());
    }

    private void cast(int button, String type, String uri) {
        main.findViewById(button).performClick();
        // The button starts the picker for a result; its action and MIME type show which kind of
        // media is asked for.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals(type, picker.getType());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
        // Casting is taken as started once the title shows the string compared here.
        Host.runUntil(() -> "投屏中...".equals(text(R.id.tv_title)));
    }

    @Test
    public void playingShowsTheOverlayAndStoppingRestoresTheTitle() {
        open(Host.RECEIVERS);
        row(1).performClick();
        cast(R.id.btn_image, "image/*", "content://media/images/1");
        View overlay = main.findViewById(R.id.tv_control_title);
        // The overlay keeps the receiver's name as stored, newline included, unlike the row text.
        assertEquals("Bedroom\nBox", ((TextView) overlay).getText().toString());
        assertTrue(overlay.isShown());

        main.findViewById(R.id.btn_exit).performClick();
        Host.runUntil(() -> !overlay.isShown());
        assertFalse(overlay.isShown());
        assertEquals(main.getString(R.string.select_flow_device), text(R.id.tv_title));
    }

    @Test
    public void theAgreementShowsWhenTheListIsLaidOutAndFromItsLink() {
        open(Host.RECEIVERS);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(main.getString(R.string.agreement_notice), message(notice));

        main.findViewById(R.id.tv_agreement).performClick();
        // The tv_agreement link opens a second dialog, which is now the latest, holding the full
        // agreement text.
        Dialog text = ShadowDialog.getLatestDialog();
        assertTrue(text.isShowing());
        assertEquals(main.getString(R.string.agreement_text), message(text));
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void leavingUnregistersWifiStopsBrowsingUnbindsAndClearsTheList() {
        open(Host.RECEIVERS);
        LelinkSourceSDK sdk = LelinkSourceSDK.getInstance();
        // The adapter is captured before destroy so its items can still be checked afterwards.
        ListAdapter<?> adapter = (ListAdapter<?>) list.getAdapter();
        assertNotNull(sdk.localDeviceHandler);

        controller.pause().stop().destroy();

        assertTrue(shadowOf(Host.app()).getRegisteredReceivers().stream()
                .noneMatch(w -> w.broadcastReceiver instanceof WifiViewModel.WifiReceiver));
        assertFalse(sdk.browsing);
        // Destroying also clears the SDK's localDeviceHandler, which was set while the screen was
        // open.
        assertNull(sdk.localDeviceHandler);
        assertTrue(adapter.getItems().isEmpty());
    }
}
