// Stand-in for Toutiao's ad loader; not the vendor's code. An empty code id gets onError; any
// other gets onSplashAdLoad with a green placeholder view, which the app adds itself.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import common.stub.SplashStandIn;

public class TTAdNative {

    public static final int COLOR = 0xFF2E7D32;

    public final Context context;

    public TTAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener) {
        SplashStandIn standIn = new SplashStandIn();
        standIn.post(() -> {
            if (adSlot == null || !SplashStandIn.hasSlot(adSlot.getCodeId())) {
                listener.onError(SplashStandIn.NO_AD_CODE, SplashStandIn.NO_AD_MSG);
                return;
            }
            listener.onSplashAdLoad(new TTSplashAd(
                    SplashStandIn.placeholder(context, "Toutiao", COLOR), standIn));
        });
    }

    public interface SplashAdListener {

        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);

        /**
         * This stub never calls it; Toutiao calls it when a splash load runs past its timeout.
         */
        void onTimeout();
    }
}
