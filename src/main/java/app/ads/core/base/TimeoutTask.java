/*
 * Base for a load task run against one session; onTimeout reports a "Timeout" failure to the
 * session's listener.
 */
package app.ads.core.base;

import app.ads.core.AdSession;

/**
 * 带超时回调的任务
 */
public abstract class TimeoutTask implements Runnable {

  public AdSession session;

  public TimeoutTask(AdSession session) {
    this.session = session;
  }

  public void onTimeout() {
    AdListener listener = session.listener;
    listener.onAdFailed("Timeout");
  }
}
