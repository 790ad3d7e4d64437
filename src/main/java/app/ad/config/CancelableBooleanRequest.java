package app.ad.config;

import app.thread.log.OctopusLog;
import app.task.OneShotTask;

/**
 * Same as CancelableBooleanTask: logs cancellation and results and ignores the holder.
 */
public class CancelableBooleanRequest extends OneShotTask<Boolean> {
    public CancelableBooleanRequest(ConfigHolder holder) {
    }

    @Override
    public void onCancellationImpl() {
        OctopusLog.info("onCancellationImpl");
    }

    @Override
    public void onNewResultImpl(Boolean result, int flags) {
        OctopusLog.info("onNewResultImpl");
    }
}
