/*
 * Splash-screen ad listener that logs each event and moves the activity on once the ad is done.
 * Both close and failure post activity.proceed to the activity's handler, so proceed runs as a
 * later message on that handler rather than inside the ad callback.
 */
package app.cast.ui;

import app.ads.core.base.AdListener;
import app.thread.log.OctopusLog;

import com.dravanix.albumdlna.SplashActivity;

public class SplashAdListener implements AdListener {

    public final SplashActivity activity;

    public SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        if (OctopusLog.enabled)
            OctopusLog.info("onADLoaded");
    }

    @Override
    public void onAdClick() {
        if (OctopusLog.enabled)
            OctopusLog.info("onAdClick");
    }

    @Override
    public void onAdClosed() {
        if (OctopusLog.enabled)
            OctopusLog.info("onAdClosed");
        // The 500 ms delay after closing, against none on failure, leaves a short pause before the
        // splash screen moves on.
        activity.handler.postDelayed(() -> {
            activity.proceed();
        }, 500);
    }

    @Override
    public void onAdFailed(String s) {
        if (OctopusLog.enabled)
            OctopusLog.info("onAdFailed: " + s);
        // A zero delay still defers proceed to a later handler message instead of calling it here.
        activity.handler.postDelayed(() -> {
            activity.proceed();
        }, 0);
    }

    @Override
    public void onAdShow() {
        if (OctopusLog.enabled)
            OctopusLog.info("onAdShow");
    }
}
