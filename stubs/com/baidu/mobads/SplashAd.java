// Stand-in for Baidu's splash ad; not the vendor's code. Loading starts in the constructor: an
// empty slot id gets onAdFailed; any other shows a red placeholder in the container
// (onADLoaded, onAdPresent) and dismisses it after 3 s.
package com.baidu.mobads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import common.stub.SplashStandIn;

public class SplashAd {

    public static final int COLOR = 0xFFC62828;

    public final Context context;
    public final ViewGroup container;
    public final SplashAdListener listener;
    public final String slotId;
    public final SplashStandIn standIn = new SplashStandIn();
    public View adView;

    public SplashAd(Context context, ViewGroup container, SplashAdListener listener, String slotId) {
        this.context = context;
        this.container = container;
        this.listener = listener;
        this.slotId = slotId;
        standIn.post(() -> {
            if (!SplashStandIn.hasSlot(slotId)) {
                listener.onAdFailed(SplashStandIn.NO_AD_MSG);
                return;
            }
            adView = SplashStandIn.placeholder(context, "Baidu", COLOR);
            container.addView(adView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADLoaded();
            listener.onAdPresent();
            standIn.closeAfterDisplay(adView, listener::onAdDismissed);
        });
    }

    /** Cancels pending callbacks and takes the placeholder off the screen. */
    public void destroy() {
        standIn.cancel();
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
