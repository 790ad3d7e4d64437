/*
 * Holds the Android context, target container, listener and label for one ad request, plus an
 * absolute expiry time fixed at construction.
 */
package app.ads.core;

import android.content.Context;
import android.view.ViewGroup;

import app.ads.core.base.AdListener;

/**
 * 表示某次的广告的session
 */
public final class AdSession {

  public final Context context;
  public final ViewGroup container;
  public final long expireAt;
  public String label;
  public AdListener listener;

  public static final class Options {
  }

  public AdSession(Context context, ViewGroup container, long timeout, Options options) {
    this.context = context;
    this.container = container;
    // The expiry is absolute wall-clock milliseconds: a timeout of 3000 at time T gives T + 3000.
    expireAt = System.currentTimeMillis() + timeout;
  }
}
