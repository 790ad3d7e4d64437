// Stand-in for GDT's download-confirmation policy; not the vendor's code.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    DEFAULT(0), NO_CONFIRM(1);

    private final int value;

    DownAPPConfirmPolicy(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
