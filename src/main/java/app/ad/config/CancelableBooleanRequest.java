/*
 * A one-shot Boolean task whose start and result callbacks only write log lines and do nothing
 * with the result.
 */
package app.ad.config;

import app.thread.log.OctopusLog;
import app.task.OneShotTask;

public class CancelableBooleanRequest extends OneShotTask<Boolean> {
    public CancelableBooleanRequest(ConfigHolder holder) {
    }

    @Override
    public void onStart() {
        OctopusLog.info("onCancellationImpl");
    }

    @Override
    public void process(Boolean result, int flags) {
        OctopusLog.info("onNewResultImpl");
    }
}
