// Stand-in for Toutiao's loaded splash ad; not the vendor's code. Setting the interaction listener
// reports onAdShow (once, on the main looper) and onAdTimeOver 3 s later while the view is shown.
package com.bytedance.sdk.openadsdk;

import android.view.View;

import common.stub.SplashStandIn;

public class TTSplashAd {

    /** Interaction type passed to the listener; the stand-in has only one. */
    public static final int INTERACTION_TYPE = 0;

    public final View splashView;
    public final SplashStandIn standIn;
    public AdInteractionListener listener;
    public boolean showScheduled;

    public TTSplashAd(View splashView, SplashStandIn standIn) {
        this.splashView = splashView;
        this.standIn = standIn;
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        if (listener == null || showScheduled) {
            return;
        }
        showScheduled = true;
        standIn.post(() -> {
            if (this.listener == null) {
                return;
            }
            this.listener.onAdShow(splashView, INTERACTION_TYPE);
            standIn.closeAfterDisplay(splashView, () -> {
                if (this.listener != null) {
                    this.listener.onAdTimeOver();
                }
            });
        });
    }

    public interface AdInteractionListener {

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
