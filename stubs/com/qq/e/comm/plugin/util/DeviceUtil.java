// Stand-in for GDT's device utilities; not the vendor's code. The device id is a fixed value.
package com.qq.e.comm.plugin.util;

public final class DeviceUtil {

    public static final String DEVICE_ID = "stand-in-device";

    private DeviceUtil() {
    }

    public static String getDeviceId() {
        return DEVICE_ID;
    }
}
