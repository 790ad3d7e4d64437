// Stand-in for Baidu's SDK-wide ad settings; not the vendor's code.
package com.baidu.mobads;

public final class AdSettings {

    public static boolean supportHttps = true;

    private AdSettings() {
    }

    public static void setSupportHttps(boolean support) {
        supportHttps = support;
    }
}
