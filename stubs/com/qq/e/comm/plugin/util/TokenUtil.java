// Stand-in for GDT's ad key builder; not the vendor's code. The key is the joined ids.
package com.qq.e.comm.plugin.util;

public final class TokenUtil {

    private TokenUtil() {
    }

    public static String buildAdKey(String appId, String posId, String deviceId) {
        return appId + "_" + posId + "_" + deviceId;
    }
}
