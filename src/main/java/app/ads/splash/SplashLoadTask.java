/*
 * Builds the type 1 splash fallback chain and starts it. Each ad's delegate is the ad before it in
 * the list, and only the final ad is marked lastInChain. Loading the final ad therefore runs the
 * first ad first, each failure hands over to the next, and only the final ad reports failure to
 * the listener. A null or empty list is logged and reported as a failure with an empty message.
 */
package app.ads.splash;

import app.ad.config.AdRequestHandler;
import app.ad.config.CancelableBooleanTask;
import app.ad.config.ConfigHolder;
import app.ads.core.AdSession;
import app.ads.core.base.ProxiedAd;
import app.ads.core.base.TimeoutTask;
import app.thread.log.OctopusLog;
import app.util.AppUtils;

import com.jalrara.octopus.entity.AdSlotConfigEntity;

import java.util.List;

/**
 * 请求开屏广告，定义为1号
 */
public class SplashLoadTask extends TimeoutTask {

  public SplashLoadTask(AdSession session) {
    super(session);
  }

  @Override
  public void run() {
    // 获取cfg
    AdRequestHandler adRequestHandler = AdRequestHandler.getInstance();
    if (adRequestHandler.configSource == null) {
      adRequestHandler.configSource = new ConfigHolder();
    }
    // 分析规则
    ConfigHolder adConfigHolder = (ConfigHolder) adRequestHandler.configSource;
    List<ProxiedAd> slots = AppUtils.buildSlotList(1, session, AdSlotConfigEntity.current);
    if (slots != null && !slots.isEmpty()) {
      // Example with slots [A, B, C]: C gets lastInChain and delegate B, B gets delegate A, A has
      // no delegate, and load is then called on C.
      for (int i = slots.size() - 1; i >= 0; i--) {
        ProxiedAd prev, current = slots.get(i);
        if (i - 1 >= 0) {
          prev = slots.get(i - 1);
        } else {
          prev = null;
        }
        current.lastInChain = i == slots.size() - 1;
        current.viewManager = adConfigHolder.viewManager;
        if (prev != null) {
          current.delegate = prev;
        }
      }
      // 触发
      slots.get(slots.size() - 1).load(new CancelableBooleanTask(adConfigHolder), null);
    } else {
      if (OctopusLog.enabled) {
        OctopusLog.error("规则解析失败");
      }
      session.listener.onAdFailed("");
    }

  }
}
