// Stand-in for GDT's logger; not the vendor's code. Writes to android.util.Log.
package com.qq.e.comm.util;

import android.util.Log;

public final class GDTLogger {

    public static final String TAG = "gdt_mob_log";

    private GDTLogger() {
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
