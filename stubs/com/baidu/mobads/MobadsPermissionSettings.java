// Stand-in for Baidu's permission settings; not the vendor's code. Nothing reads the values.
package com.baidu.mobads;

public final class MobadsPermissionSettings {

    private MobadsPermissionSettings() {
    }

    public static void setPermissionReadDeviceID(boolean allowed) {
    }

    public static void setPermissionAppList(boolean allowed) {
    }
}
