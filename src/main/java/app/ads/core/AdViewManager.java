/*
 * Tracks which ProxiedAd owns each session's container and tears it down when the container leaves
 * its window. attach registers a window-attach listener on the container's view tree and maps the
 * session to its ad. On detach, the listener unregisters itself, casts its callback to BaseAd and
 * asks it to remove the view, which empties the container and destroys the mapped ad.
 */
package app.ads.core;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.ads.core.base.BaseAd;
import app.ads.core.base.ProxiedAd;
import app.thread.log.OctopusLog;

import java.util.HashMap;
import java.util.Map;

public class AdViewManager {

  /**
   * AdSession does not override equals or hashCode, so entries are keyed by session identity.
   */
  public final Map<AdSession, ProxiedAd> holders = new HashMap<>(6);

  public ViewGroup attach(AdSession session, ProxiedAd holder, DetachCallback callback) {
    ViewGroup container = session.container;
    container.getViewTreeObserver()
        .addOnWindowAttachListener(new WindowAttachListener(session, callback));
    holders.put(session, holder);
    return container;
  }

  public interface DetachCallback {

  }

  @SuppressLint("NewApi")
  public static final class WindowAttachListener
      implements ViewTreeObserver.OnWindowAttachListener {

    public AdSession session;
    public DetachCallback callback;

    public WindowAttachListener(AdSession session,
        DetachCallback callback) {
      this.session = session;
      this.callback = callback;
    }

    @Override
    public void onWindowAttached() {
      if (OctopusLog.enabled) {
        OctopusLog.warn("onWindowAttached");
      }
    }

    @Override
    public void onWindowDetached() {
      if (OctopusLog.enabled) {
        OctopusLog.warn("onWindowDetached");
      }
      // The listener unregisters itself first, so it fires for at most one detach per attach.
      session.container.getViewTreeObserver().removeOnWindowAttachListener(this);
      ((BaseAd<?, ?>) callback).removeView(session);
      // Clearing both references lets the session and ad be released once the detach has been
      // handled.
      session = null;
      callback = null;
    }
  }
}
