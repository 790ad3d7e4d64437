// Stand-in for GDT's splash ad; not the vendor's code. An empty slot id gets onNoAD; any other
// shows a blue placeholder in the container (onADLoaded, onADPresent) and dismisses it after 3 s.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import common.stub.SplashStandIn;

public class SplashAD {

    public static final int COLOR = 0xFF1565C0;

    public final Activity activity;
    public final String posId;
    public final SplashADListener listener;
    public final SplashStandIn standIn = new SplashStandIn();
    public View adView;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        standIn.post(() -> {
            if (!SplashStandIn.hasSlot(posId)) {
                listener.onNoAD(new AdError(SplashStandIn.NO_AD_CODE, SplashStandIn.NO_AD_MSG));
                return;
            }
            adView = SplashStandIn.placeholder(activity, "GDT", COLOR);
            container.addView(adView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The argument is when the loaded ad expires (elapsedRealtime, 30 min ahead).
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            listener.onADPresent();
            standIn.closeAfterDisplay(adView, listener::onADDismissed);
        });
    }
}
