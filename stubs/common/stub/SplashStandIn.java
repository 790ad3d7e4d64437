// Stand-in helper shared by the GDT, Baidu and Toutiao splash stand-ins (placeholder view and
// main-looper scheduling); it is not part of any vendor SDK.
package common.stub;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class SplashStandIn {

    /** How long a placeholder splash stays on screen before it closes itself. */
    public static final long DISPLAY_MS = 3000L;
    /** Error code used by the stand-ins when no ad is available (empty slot id). */
    public static final int NO_AD_CODE = 1001;
    public static final String NO_AD_MSG = "no ad: empty slot id (stand-in)";

    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean cancelled;

    /** A slot id that is null or empty gets the no-ad error; any other fills. */
    public static boolean hasSlot(String slotId) {
        return slotId != null && !slotId.isEmpty();
    }

    /** A full-size solid-colour view with the network's name on it. */
    public static TextView placeholder(Context context, String network, int color) {
        TextView view = new TextView(context);
        view.setBackgroundColor(color);
        view.setTextColor(Color.WHITE);
        view.setTextSize(28);
        view.setGravity(Gravity.CENTER);
        view.setText(network + " splash ad (stand-in)");
        return view;
    }

    /** Runs r on the main looper, after the current call returns, unless cancelled. */
    public void post(Runnable r) {
        postDelayed(r, 0);
    }

    public void postDelayed(Runnable r, long delayMs) {
        handler.postDelayed(() -> {
            if (!cancelled) {
                r.run();
            }
        }, delayMs);
    }

    /**
     * Runs close DISPLAY_MS from now, but only if the view is still in a parent then (a splash
     * that the app has already taken off the screen does not close itself again).
     */
    public void closeAfterDisplay(View view, Runnable close) {
        postDelayed(() -> {
            if (view.getParent() != null) {
                close.run();
            }
        }, DISPLAY_MS);
    }

    /** Drops every pending callback of this ad. */
    public void cancel() {
        cancelled = true;
        handler.removeCallbacksAndMessages(null);
    }
}
