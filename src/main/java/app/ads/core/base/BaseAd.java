/*
 * Base type for one ad in a fallback chain, parameterised by the consumer's value type. load
 * either runs this ad's init and then loadAd directly, or, when a delegate is set, hands the
 * delegate a wrapper so the delegate loads first and this ad runs only when the wrapper's process
 * is called. The base init and loadAd only log, and subclasses do the real work. removeView,
 * reached from the view manager's detach listener, clears the container and destroys the ad mapped
 * to the session.
 */
package app.ads.core.base;

import android.view.ViewGroup;

import app.ads.core.AdSession;
import app.ads.core.AdViewManager;
import app.slot.target.SlotTarget;
import app.task.ChainedTask;
import app.task.Marker;
import app.task.TaskListener;
import app.thread.log.OctopusLog;

import com.jalrara.octopus.schedu.Consumer;

/**
 * 广告对象的最顶层基类
 */
public class BaseAd<T, CALLBACK extends AdListener> implements TaskListener<T>,
    AdViewManager.DetachCallback {

  public AdSession session;
  public TaskListener<T> delegate;
  public AdViewManager viewManager;
  public SlotTarget config;
  /**
   * Subclasses read this to decide whether a failure is reported to the listener or handed to the
   * consumer so the next ad can run.
   */
  public boolean lastInChain = false;

  public BaseAd(AdSession session, SlotTarget config) {
    this.session = session;
    this.config = config;
  }

  public void destroy() {
    if (OctopusLog.enabled) {
      OctopusLog.info("destroy: " + getClass().getSimpleName());
    }
    viewManager = null;
    session = null;
  }

  public void init(Consumer<T> consumer) {
    if (OctopusLog.enabled) {
      OctopusLog.info("init: " + getClass().getSimpleName());
    }
  }

  public void loadAd(Consumer<T> consumer) {
    if (OctopusLog.enabled) {
      OctopusLog.info("loadAd: " + getClass().getSimpleName());
    }
  }

  /**
   * Works on this ad's own session rather than the argument, and does nothing after destroy has
   * cleared viewManager.
   */
  public void removeView(AdSession session) {
    if (viewManager != null) {
      AdSession currentSession = this.session;
      ViewGroup container = currentSession.container;
      if (container.getChildCount() > 0) {
        container.removeAllViews();
      }
      BaseAd<?, ?> ad = viewManager.holders.remove(currentSession);
      if (ad != null) {
        ad.destroy();
      }
    }
  }

  /**
   * For a chain where C.delegate is B and B.delegate is A, C.load calls B.load, which calls A.load
   * with nested wrappers, so A runs first.
   */
  public void load(Consumer<T> consumer, Marker marker) {
    if (delegate != null) {
      ConsumerWrapper wrapper = new ConsumerWrapper(consumer);
      ((BaseAd<T, ?>) delegate).load(wrapper, marker);
    } else {
      init(consumer);
      loadAd(consumer);
    }
  }

  /**
   * The wrapped consumer becomes next, so when this wrapper's process runs, this ad's init and
   * loadAd receive the original consumer; value and index are ignored.
   */
  public final class ConsumerWrapper extends ChainedTask<T, T> {

    public ConsumerWrapper(Consumer<T> consumer) {
      super(consumer);
    }

    @Override
    public void process(T value, int index) {
      BaseAd.this.init(next);
      BaseAd.this.loadAd(next);
    }
  }
}
