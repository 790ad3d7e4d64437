/*
 * Tracks the Wi-Fi network name, nearby casting receivers and playback state, exposing each one as
 * LiveData. Inner listener classes turn Lelink SDK callbacks into numeric codes on one state
 * stream, merge discovered receivers into a map keyed by name, and forward playback position to an
 * optional callback. startDiscovery wires these listeners into the SDK and starts browsing, while
 * registerWifiListener reads the current SSID at once and then follows Wi-Fi broadcasts. The
 * listener fields and discoveredServices start as null, and onBrowse dereferences the map, so it
 * must be assigned before browse results arrive.
 */
package app.cast.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.thread.log.OctopusLog;

import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;
import java.util.Map;

public class WifiViewModel extends ViewModel {

    /**
     * Merges browse results into discoveredServices by service name and republishes the map only
     * when its size changes.
     */
    public final class BrowseListener implements IBrowseListener {
        public int lastCount = 0;

        @Override
        public void onBrowse(int result, List<LelinkServiceInfo> services) {
            if (services != null && services.size() > 0) {
                // Only result 1 with a non-empty list is merged; a service whose name is already
                // present replaces the earlier entry without growing the map.
                if (result == 1) {
                    for (LelinkServiceInfo info : services) {
                        discoveredServices.put(info.getName(), info);
                    }
                    // Example: with lastCount 2, a result that adds one new name gives size 3 and
                    // posts; a repeat of the same two names leaves size 2 and posts nothing. The
                    // same map object is posted every time.
                    if (discoveredServices.size() != lastCount) {
                        servicesData.postValue(discoveredServices);
                    }
                    lastCount = discoveredServices.size();
                }
            }
            // Result 2 resets the counter, so the next successful browse posts the map even if its
            // size has not changed.
            if (result == 2)
                lastCount = 0;
        }
    }

    /**
     * Maps playback events to state codes: 100 loading, 101 start, 102 pause, 103 completion, 104
     * stop and 105 error.
     */
    public final class PlayerListener implements ILelinkPlayerListener {

        public PlayerListener() {
        }

        @Override
        public void onCompletion() {
            stateData.postValue(103);
        }

        @Override
        public void onError(int what, int extra) {
            if (OctopusLog.enabled)
                OctopusLog.error("onError what:" + what + ", extra:" + extra);
            stateData.postValue(105);
        }

        @Override
        public void onInfo(int i, int i1) {
            OctopusLog.error("onInfo i:" + i + ", i1:" + i1);
        }

        @Override
        public void onInfo(int i, String s) {
            OctopusLog.error("onInfo i:" + i + ", s:" + s);
        }

        @Override
        public void onLoading() {
            stateData.postValue(100);
        }

        @Override
        public void onPause() {
            stateData.postValue(102);
        }

        /**
         * Position updates are forwarded only while a PositionCallback is set; with none they are
         * dropped.
         */
        @Override
        public void onPositionUpdate(long l, long l1) {
            if (positionCallback != null)
                positionCallback.onPositionChanged(l, l1);
        }

        @Override
        public void onSeekComplete(int i) {
        }

        @Override
        public void onStart() {
            stateData.postValue(101);
        }

        @Override
        public void onStop() {
            stateData.postValue(104);
        }

        @Override
        public void onVolumeChanged(float v) {
            if (OctopusLog.enabled)
                OctopusLog.error("onVolumeChanged " + v);
        }
    }

    /**
     * Connection events post 60 on connect and 61 on disconnect, on the same stream as the
     * playback states.
     */
    public final class ConnectListener implements IConnectListener {
        @Override
        public void onConnect(LelinkServiceInfo lelinkServiceInfo, int i) {
            stateData.postValue(60);
        }

        @Override
        public void onDisconnect(LelinkServiceInfo lelinkServiceInfo, int i, int i1) {
            stateData.postValue(61);
        }
    }

    /**
     * Reads the current SSID from WifiManager and publishes it only when it differs from the last
     * one seen.
     */
    public final class WifiReceiver extends BroadcastReceiver {
        public String lastSsid;

        WifiReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String ssid = null;

            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // The SSID is read only when Wi-Fi is on and an IP address is assigned; otherwise it
            // stays null and becomes the empty string.
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    if (wifiInfo.getIpAddress() != 0) {
                        ssid = wifiInfo.getSSID();
                    }
                }
            }

            if (TextUtils.isEmpty(ssid)) {
                ssid = "";
            } else {
                // Android reports the SSID wrapped in double quotes; stripping them turns a quoted
                // "Home" into Home.
                if (ssid.startsWith("\"")) {
                    ssid = ssid.substring(1);
                }
                if (ssid.endsWith("\"")) {
                    ssid = ssid.substring(0, ssid.length() - 1);
                }
            }

            // Unlike the other streams this uses setValue, which Android allows only on the main
            // thread, where onReceive runs by default.
            if (ssid != null && !ssid.equals(lastSsid)) {
                ssidData.setValue(ssid);
            }

            // Example: the first call with Wi-Fi off publishes an empty string because lastSsid
            // starts null; later broadcasts with Wi-Fi still off publish nothing.
            lastSsid = ssid;
        }
    }

    public final MutableLiveData<String> ssidData = new MutableLiveData<>();
    /**
     * Read-only views of each mutable stream, handed to observers.
     */
    public LiveData<String> ssid = ssidData;

    public final MutableLiveData<Integer> stateData = new MutableLiveData<>();
    public LiveData<Integer> state = stateData;

    public final MutableLiveData<Map<String, LelinkServiceInfo>> servicesData = new MutableLiveData<>();
    public LiveData<Map<String, LelinkServiceInfo>> services = servicesData;

    public IBrowseListener browseListener;
    public IConnectListener connectListener;
    public ILelinkPlayerListener playerListener;
    public WifiReceiver wifiReceiver;
    public Map<String, LelinkServiceInfo> discoveredServices;
    public PositionCallback positionCallback;

    public boolean sdkBound;

    public interface PositionCallback {

        void onPositionChanged(long l, long l1);

    }

    /**
     * grantState sets the posted state, 50 if granted and 51 if not, and decides whether the SDK
     * is configured and browsing starts.
     */
    public void startDiscovery(LelinkSourceSDK sdk, boolean grantState) {
        sdkBound = grantState;
        stateData.postValue(grantState ? 50 : 51);

        if (sdkBound) {
            sdk.setDebugMode(OctopusLog.enabled);
            sdk.setBrowseResultListener(browseListener);
            sdk.setConnectListener(connectListener);
            sdk.setPlayListener(playerListener);

            sdk.startBrowse();
        }
    }

    public void registerWifiListener(Context context) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        wifiReceiver = new WifiReceiver();
        // Calling onReceive directly publishes the current SSID at once; the intent is never read,
        // so passing null works.
        wifiReceiver.onReceive(context, null);
        // After registration, Wi-Fi state and network state broadcasts rerun the same check.
        context.registerReceiver(wifiReceiver, filter);
    }
}
