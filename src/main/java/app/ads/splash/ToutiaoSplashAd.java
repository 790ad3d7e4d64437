/*
 * Shows a splash ad through TTAdSdk as one link of the splash fallback chain. init builds a
 * TTAdConfig from the media id and initialises the SDK; loadAd attaches the container and requests
 * a splash ad for the slot id. An error, an SDK timeout and a null ad are all handled alike: a
 * link that is not last passes TRUE to its OneShotTask consumer so the next ad runs, and the last
 * link reports the reason to the listener. A loaded ad starts the consumer, puts the splash view
 * into the container, wires interaction callbacks, and only then signals onAdLoaded.
 */
package app.ads.splash;

import android.view.View;
import android.view.ViewGroup;

import app.ads.core.AdSession;
import app.ads.core.base.ProxiedAd;
import app.slot.target.SlotTarget;
import app.task.OneShotTask;
import app.thread.log.OctopusLog;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.jalrara.octopus.schedu.Consumer;

/**
 * 头条开屏广告实现
 */
public final class ToutiaoSplashAd extends ProxiedAd {

  public ToutiaoSplashAd(AdSession session, SlotTarget config) {
    super(session, config);
  }

  @Override
  public void destroy() {
    super.destroy();
  }

  @Override
  public void init(Consumer<Boolean> consumer) {
    super.init(consumer);
    TTAdConfig settings =
        new TTAdConfig.Builder().appId(config.mediaId).useTextureView(true).appName("APP测试媒体")
            .titleBarTheme(-1).allowShowNotify(true).allowShowPageWhenScreenLock(true)
            .debug(OctopusLog.enabled)
            .directDownloadNetworkType(4, 3)
            .supportMultiProcess(true)
            .needClearTaskReset().build();
    // The SDK is initialised again on every load, because load always calls init before loadAd.
    TTAdSdk.init(session.context, settings);
  }

  @Override
  public void loadAd(Consumer<Boolean> consumer) {
    super.loadAd(consumer);
    ViewGroup container = viewManager.attach(session, this, this);
    // The requested image size is fixed at 1080 by 1920, whatever size the container has.
    AdSlot adSlot = new AdSlot.Builder().setCodeId(config.slotId).setSupportDeepLink(true)
        .setImageAcceptedSize(1080, 1920).build();
    TTAdSdk.getAdManager().createAdNative(session.context)
        .loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
          @Override
          public void onError(int code, String s) {
            if (!lastInChain) {
              if (OctopusLog.enabled) {
                OctopusLog.info("code:" + code + ", msg:" + s);
              }
              ((OneShotTask) consumer).consume(Boolean.TRUE, 0);
            } else {
              session.listener
                  .onAdFailed("code:" + code + ", msg:" + s);
            }
          }

          @Override
          public void onSplashAdLoad(TTSplashAd splashAd) {
            if (splashAd == null) {
              if (!lastInChain) {
                if (OctopusLog.enabled) {
                  OctopusLog.info("ad is NULL");
                }
                ((OneShotTask) consumer).consume(Boolean.TRUE, 0);
              } else {
                session.listener.onAdFailed("ad is NULL");
              }
              return;
            }
            ((OneShotTask) consumer).start();
            // Existing children are removed so the splash view becomes the container's only child.
            container.removeAllViews();
            View splashView = splashAd.getSplashView();
            // 沉浸式全屏显示
            int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
            // These flags hide the status and navigation bars while the view is shown and lay it
            // out behind them; with IMMERSIVE set, the bars stay hidden until the user swipes them
            // back.
            splashView.setSystemUiVisibility(flags);
            container.addView(splashView);
            splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
              @Override
              public void onAdClicked(View view, int type) {
                // A click is reported as a click followed by a close, so the listener treats a
                // click as the end of the splash.
                session.listener.onAdClick();
                session.listener.onAdClosed();
              }

              @Override
              public void onAdShow(View view, int type) {
                session.listener.onAdShow();
              }

              @Override
              public void onAdSkip() {
                // Both skipping and the countdown ending are reported as onAdClosed.
                session.listener.onAdClosed();
              }

              @Override
              public void onAdTimeOver() {
                session.listener.onAdClosed();
              }
            });
            session.listener.onAdLoaded();
          }

          @Override
          public void onTimeout() {
            if (!lastInChain) {
              if (OctopusLog.enabled) {
                OctopusLog.info("Timeout");
              }
              ((OneShotTask) consumer).consume(Boolean.TRUE, 0);
            } else {
              session.listener.onAdFailed("Timeout");
            }
          }
        });
  }
}
