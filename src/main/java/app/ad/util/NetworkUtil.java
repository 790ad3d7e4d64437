/*
 * Reads the active network from ConnectivityManager and maps it to a NetworkType, whose type
 * string is the code sent in the request. Wi-Fi, Ethernet and mobile each get their own code.
 * Anything else, or no usable network, gives UNKNOWN.
 */
package app.ad.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The active network as the bid request's connectiontype code.
 */
public final class NetworkUtil {

    public enum NetworkType {
        UNKNOWN("0"), ETHERNET("1"), WIFI("2"), CELLULAR("3");

        public final String type;

        NetworkType(String type) {
            this.type = type;
        }
    }

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing service, no active network and a network that is present but not yet connected
        // all count as unknown, "0".
        if (info == null || !info.isConnected()) {
            return NetworkType.UNKNOWN;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.CELLULAR;
            default:
                return NetworkType.UNKNOWN;
        }
    }
}
