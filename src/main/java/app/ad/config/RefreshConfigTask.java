/*
 * Runnable that AdRequestHandler posts when the config expires; it logs, then starts a new config
 * sync.
 */
package app.ad.config;

import app.thread.log.OctopusLog;

public class RefreshConfigTask implements Runnable {
    @Override
    public void run() {
        OctopusLog.error("configTask RefreshConfigTask");
        AppConfig.getInstance().syncConfig();
    }
}
