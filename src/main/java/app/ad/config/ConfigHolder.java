/*
 * An AdHolder that owns a single AdViewManager, created along with the holder.
 */
package app.ad.config;

import app.ads.core.AdHolder;
import app.ads.core.AdViewManager;

public class ConfigHolder implements AdHolder {
    public final AdViewManager viewManager = new AdViewManager();
}
