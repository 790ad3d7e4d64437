/*
 * Helpers for the ad code: an empty-string check, tracking GETs that run in the background, and
 * toasts posted to the main thread. report queues one task per URL on the common executor. The
 * caller never waits on tracking, and each URL succeeds or fails on its own.
 */
package app.sdk.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.util.AppUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public final class Utils {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * Sends a GET to each non-empty url off the main thread. extra is not read (every caller
     * passes null).
     */
    public static void report(Context context, List<String> urls, Object extra) {
        // A null list does nothing, and empty entries in a list are skipped one by one.
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (isEmpty(url)) {
                continue;
            }
            AppUtils.getCommonExecutor().execute(() -> {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // With 2-second timeouts, a tracker that doesn't answer holds a pool thread
                    // for about 2 s to connect and 2 s more to read.
                    conn.setConnectTimeout(2000);
                    conn.setReadTimeout(2000);
                    // Reading the response code is what sends the request. The status and body are
                    // ignored, and a failed URL is not retried here.
                    conn.getResponseCode();
                } catch (Exception e) {
                    if (AppUtils.debugEnabled) {
                        AppUtils.printError("report failed: " + url);
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            });
        }
    }

    /** Shows the string on the main thread, from any thread. */
    public static void toast(Context context, int resId) {
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(context, resId, Toast.LENGTH_SHORT).show());
    }
}
