package app.ad.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Device values for ad requests; screen size and user agent are cached after the first lookup.
 */
public final class DeviceInfo {
    public static int screenWidth;
    public static int screenHeight;
    public static String userAgent;
    /** Device ids by name ("IMEI", "OAID"); absent ids are sent empty. */
    public static final Map<String, Object> deviceIds = Collections.synchronizedMap(new HashMap<>());

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The Wi-Fi MAC address, or "" when it can't be read. */
    public static String getMacAddress(Context context) {
        // Any failure here, e.g. a SecurityException without Wi-Fi state permission, returns ""
        // instead of throwing.
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // The manager, the connection info and the MAC can each be null, and each case ends in
            // "".
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }
}
