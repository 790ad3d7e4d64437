/*
 * Shows a Tencent GDT splash ad as one link of the splash fallback chain. init registers the media
 * id with GDTADManager. loadAd requires an Activity context, then attaches the container, builds a
 * SplashAD for the slot id and calls fetchAndShowIn. On load, the consumer, cast to OneShotTask,
 * is started before onAdLoaded fires. On no-ad, a link that is not last passes TRUE to the
 * consumer so the next ad runs, while the last link reports "code:<code>,msg:<message>" to the
 * listener. Tick and exposure callbacks are ignored.
 */
package app.ads.splash;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import app.ads.core.AdSession;
import app.ads.core.base.ProxiedAd;
import app.slot.target.SlotTarget;
import app.task.OneShotTask;
import app.thread.log.OctopusLog;

import com.jalrara.octopus.schedu.Consumer;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

/**
 * 广点通开屏广告实现
 */
public class GdtSplashAd extends ProxiedAd {

  public SplashAD splashAd;

  public GdtSplashAd(AdSession session, SlotTarget config) {
    super(session, config);
  }

  @Override
  public void destroy() {
    super.destroy();
    splashAd = null;
  }

  @Override
  public void init(Consumer<Boolean> consumer) {
    super.init(consumer);
    GDTADManager.getInstance().initWith(session.context, this.config.mediaId);
  }

  @Override
  public void loadAd(Consumer<Boolean> consumer) {
    // With a non-Activity context it returns before the "req" event and the attach, so neither the
    // consumer nor the listener hears anything from this ad.
    if (!(session.context instanceof Activity)) {
      OctopusLog.print(Log.ERROR, "开屏广告需传入Activity");
      return;
    }
    super.loadAd(consumer);
    ViewGroup container = viewManager.attach(session, this, this);
    splashAd = new SplashAD((Activity) session.context, this.config.slotId, new SplashADListener() {
      @Override
      public void onADDismissed() {
        session.listener.onAdClosed();
      }

      @Override
      public void onNoAD(AdError adError) {
        if (!lastInChain) {
          if (OctopusLog.enabled) {
            OctopusLog.info("code:" + adError.getErrorCode() + ",msg:" + adError.getErrorMsg());
          }
          ((OneShotTask) consumer).consume(Boolean.TRUE, 0);
        } else {
          session.listener
              .onAdFailed("code:" + adError.getErrorCode() + ",msg:" + adError.getErrorMsg());
        }
      }

      @Override
      public void onADPresent() {
        session.listener.onAdShow();
      }

      @Override
      public void onADClicked() {
        session.listener.onAdClick();
      }

      @Override
      public void onADTick(long l) {
      }

      @Override
      public void onADExposure() {
      }

      @Override
      public void onADLoaded(long l) {
        ((OneShotTask) consumer).start();
        session.listener.onAdLoaded();
      }
    });
    splashAd.fetchAndShowIn(container);
  }
}
