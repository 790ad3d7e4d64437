/*
 * Same shape as CancelableBooleanRequest: a one-shot Boolean task whose start and result hooks
 * just log and ignore the result.
 */
package app.ad.config;

import app.thread.log.OctopusLog;
import app.task.OneShotTask;

public class CancelableBooleanTask extends OneShotTask<Boolean> {
    public CancelableBooleanTask(ConfigHolder holder) {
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
