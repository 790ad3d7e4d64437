// Stand-in for the Lelink casting SDK (com.hpplay.sdk.source): a plain stand-in, not the vendor's code.
package com.hpplay.sdk.source.common.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's string store, kept in the app's SharedPreferences file "lelink_sdk_store".
 * LelinkSourceSDK.bindSdk calls init with its context; getInstance fails before that.
 */
public class Preference {
    public static final String FILE_NAME = "lelink_sdk_store";

    private static Preference sInstance;

    public SharedPreferences preferences;

    public Preference(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Each call replaces the instance, so a later bind with a new context is honoured. */
    public static synchronized void init(Context context) {
        Context appContext = context.getApplicationContext();
        sInstance = new Preference(appContext != null ? appContext : context);
    }

    public static synchronized Preference getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Preference used before LelinkSourceSDK.bindSdk");
        }
        return sInstance;
    }

    public String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
