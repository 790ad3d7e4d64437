/*
 * Runs a type 7 load. It makes sure the request handler has a ConfigHolder, builds the slot list
 * for the current slot config, and loads only the first ad. That ad gets the holder's view manager
 * and a CancelableBooleanRequest as its consumer. No fallback chain is built. A null or empty list
 * is logged and reported to the listener as a failure with an empty message.
 */
package app.ads.jalrara;

import app.ad.config.AdRequestHandler;
import app.ad.config.CancelableBooleanRequest;
import app.ad.config.ConfigHolder;
import app.ads.core.AdSession;
import app.ads.core.base.ProxiedAd;
import app.ads.core.base.TimeoutTask;
import app.thread.log.OctopusLog;
import app.util.AppUtils;

import com.jalrara.octopus.entity.AdSlotConfigEntity;

import java.util.List;

/**
 * 按7号类型解析规则并请求广告
 */
public class JalraraLoadTask extends TimeoutTask {

  public JalraraLoadTask(AdSession session) {
    super(session);
  }

  @Override
  public void run() {
    // 获取cfg
    AdRequestHandler adRequestHandler = AdRequestHandler.getInstance();
    // The cast below relies on configSource being a ConfigHolder, which holds when it is created
    // here.
    if (adRequestHandler.configSource == null) {
      adRequestHandler.configSource = new ConfigHolder();
    }
    ConfigHolder adHolder = (ConfigHolder) adRequestHandler.configSource;
    List<ProxiedAd> proxiedAds = AppUtils.buildSlotList(7, session, AdSlotConfigEntity.current);
    if (proxiedAds != null && !proxiedAds.isEmpty()) {
      ProxiedAd proxiedAd = proxiedAds.get(0);
      proxiedAd.viewManager = adHolder.viewManager;
      proxiedAd.load(new CancelableBooleanRequest(adHolder), null);
    } else {
      if (OctopusLog.enabled) {
        OctopusLog.error("规则解析失败");
      }
      session.listener.onAdFailed("");
    }
  }
}
