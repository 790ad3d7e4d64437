/*
 * Process-wide holder of the app id, key and context that starts configuration fetches. init
 * stores these values, sets the global log flag and readiness, then calls syncConfig. syncConfig
 * runs a new ConfigFetcher on the common executor with AdRequestHandler registered as its
 * observer.
 */
package app.ad.config;

import android.content.Context;

import app.config.holder.LazyValue;
import app.thread.log.OctopusLog;
import app.net.ConfigFetcher;
import app.util.AppUtils;

// 广告基础信息
public final class AppConfig {
    public static final LazyValue<AppConfig> FACTORY = new LazyValue<AppConfig>() {
        @Override
        public AppConfig create() {
            return new AppConfig();
        }
    };

    public static final AppConfig getInstance() {
        return FACTORY.get();
    }

    public String appId;
    public String appKey;

    public Context appContext;

    /**
     * init调用后设置为true
     */
    public boolean ready = false;

    public AppConfig() {}

    public void init(Context context, String appId, String appKey, boolean logEnabled) {
        this.appContext = context;
        this.appId = appId;
        this.appKey = appKey;
        OctopusLog.enabled = logEnabled;

        // 马上刷新
        ready = true;
        syncConfig();
    }

    public void syncConfig() {
        OctopusLog.info("syncConfig");

        // A new fetcher is built on every sync, so each refresh from RefreshConfigTask registers
        // the handler on its own fetcher.
        ConfigFetcher configFetcher = new ConfigFetcher(appContext, appId, appKey);
        configFetcher.addObserver(AdRequestHandler.getInstance());
        AppUtils.getCommonExecutor().execute(configFetcher);
    }
}
