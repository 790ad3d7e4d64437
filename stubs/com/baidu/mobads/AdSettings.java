// Stand-in for Baidu's SDK-wide ad settings; not the vendor's code. Nothing reads the value.
package com.baidu.mobads;

public final class AdSettings {

    private AdSettings() {
    }

    public static void setSupportHttps(boolean support) {
    }
}
