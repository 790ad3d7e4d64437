// Stand-in for the Lelink casting SDK (com.hpplay.sdk.source): a plain stand-in, not the vendor's code.
package com.hpplay.sdk.source.log;

import android.util.Log;

/**
 * Writes the SDK's log lines to android.util.Log. Info lines follow the debug switch set through
 * LelinkSourceSDK.setDebugMode; errors and exceptions are always written.
 */
public class SdkLog {
    public static volatile boolean debug = true;

    public static void info(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void exception(String tag, Throwable tr) {
        Log.e(tag, "exception", tr);
    }
}
