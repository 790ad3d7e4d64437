// Stand-in for Toutiao's SDK entry point; not the vendor's code. init only keeps the config.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    public static TTAdConfig config;
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        TTAdSdk.config = config;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
