// Stand-in for GDT's ad lifecycle status; not the vendor's code.
package com.qq.e.comm.plugin.core;

public enum AdStatus {
    INIT, CLOSE, DESTORY
}
