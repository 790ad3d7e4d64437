/*
 * Shows a Baidu splash ad as one link of the splash fallback chain. init sets global Baidu SDK
 * options and the app id from the config's media id. loadAd attaches the container and creates a
 * SplashAd for the slot id, whose callbacks forward to the session listener. On load it calls
 * start on the consumer, which it casts to OneShotTask. On failure, a link that is not last passes
 * TRUE to the consumer so the next ad can run, and the last link reports the message to the
 * listener.
 */
package app.ads.splash;

import android.view.ViewGroup;

import app.ads.core.AdSession;
import app.ads.core.base.ProxiedAd;
import app.slot.target.SlotTarget;
import app.task.OneShotTask;
import app.thread.log.OctopusLog;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.MobadsPermissionSettings;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.jalrara.octopus.schedu.Consumer;

/**
 * 百度开屏广告实现
 */
public final class BaiduSplashAd extends ProxiedAd {

  public SplashAd splashAd;

  public BaiduSplashAd(AdSession session, SlotTarget config) {
    super(session, config);
  }

  @Override
  public void destroy() {
    super.destroy();
    // destroy expects loadAd to have created splashAd, since only loadAd assigns it.
    splashAd.destroy();
    splashAd = null;
  }

  @Override
  public void init(Consumer<Boolean> consumer) {
    super.init(consumer);
    // These SDK settings are process-wide, and load always runs init before loadAd creates the
    // SplashAd.
    AdSettings.setSupportHttps(false);
    MobadsPermissionSettings.setPermissionReadDeviceID(true);
    MobadsPermissionSettings.setPermissionAppList(true);
    AdView.setAppSid(session.context, this.config.mediaId);
  }

  @Override
  public void loadAd(Consumer<Boolean> consumer) {
    super.loadAd(consumer);
    ViewGroup container = viewManager.attach(session, this, this);
    splashAd = new SplashAd(session.context, container, new SplashAdListener() {
      @Override
      public void onADLoaded() {
        ((OneShotTask) consumer).start();
        session.listener.onAdLoaded();
      }

      @Override
      public void onAdClick() {
        session.listener.onAdClick();
      }

      @Override
      public void onAdDismissed() {
        session.listener.onAdClosed();
      }

      @Override
      public void onAdFailed(String s) {
        if (!lastInChain) {
          if (OctopusLog.enabled) {
            OctopusLog.info(s);
          }
          ((OneShotTask) consumer).consume(Boolean.TRUE, 0);
        } else {
          session.listener.onAdFailed(s);
        }
      }

      @Override
      public void onAdPresent() {
        session.listener.onAdShow();
      }
    }, this.config.slotId);
  }
}
