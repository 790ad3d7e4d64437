// Stand-in for GDT's SDK manager (init, device status, plugin and settings managers); not the
// vendor's code. Everything is plain in-memory state.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Build;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GDTADManager {

    private static final GDTADManager INSTANCE = new GDTADManager();

    public final DeviceStatus deviceStatus = new DeviceStatus();
    public final PluginManager pluginManager = new PluginManager();
    public final SettingsManager settingsManager = new SettingsManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /** Nothing reads the context or app id. */
    public boolean initWith(Context context, String appId) {
        return true;
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    public PluginManager getPM() {
        return pluginManager;
    }

    public SettingsManager getSM() {
        return settingsManager;
    }

    public enum NetworkType {
        UNKNOWN(0), WIFI(1), MOBILE(2);

        public final int connValue;

        NetworkType(int connValue) {
            this.connValue = connValue;
        }

        public int getConnValue() {
            return connValue;
        }
    }

    public static class DeviceStatus {

        /**
         * This stub reports WIFI until the field is set directly, whereas the real SDK reports the
         * device's current connection.
         */
        public NetworkType networkType = NetworkType.WIFI;

        public NetworkType getNetworkType() {
            return networkType;
        }

        /** The Android API level. */
        public int getVersion() {
            return Build.VERSION.SDK_INT;
        }
    }

    public static class PluginManager {

        public int pluginVersion = 1;

        public int getPluginVersion() {
            return pluginVersion;
        }
    }

    /** Per-placement settings, keyed by posId and setting key. */
    public static class SettingsManager {

        public final Map<String, Object> settings = new ConcurrentHashMap<>();

        public int getIntegerForPlacement(String key, String posId, int defaultValue) {
            Object value = settings.get(posId + "/" + key);
            return value instanceof Number ? ((Number) value).intValue() : defaultValue;
        }

        public void setDEVCodeSetting(String key, Object value, String posId) {
            if (value == null) {
                settings.remove(posId + "/" + key);
            } else {
                settings.put(posId + "/" + key, value);
            }
        }
    }
}
