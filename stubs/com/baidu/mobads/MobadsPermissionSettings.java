// Stand-in for Baidu's permission settings; not the vendor's code.
package com.baidu.mobads;

public final class MobadsPermissionSettings {

    public static boolean readDeviceId;
    public static boolean appList;

    private MobadsPermissionSettings() {
    }

    public static void setPermissionReadDeviceID(boolean allowed) {
        readDeviceId = allowed;
    }

    public static void setPermissionAppList(boolean allowed) {
        appList = allowed;
    }
}
