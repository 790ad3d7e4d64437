// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static Context context;

    public static void InitEntry(Context context) {
    }
}
