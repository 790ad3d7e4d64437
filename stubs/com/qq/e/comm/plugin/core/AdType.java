// Stand-in for GDT's ad type; not the vendor's code.
package com.qq.e.comm.plugin.core;

public enum AdType {
    INTERSTITIAL(2);

    private final int value;

    AdType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
