/*
 * Fallback listener that only logs load failures, and only when debug logging is on.
 */
package spaa.core;

import app.ad.sdk.AdListener;
import app.util.AppUtils;

import spaa.core.error.AdError;

public class DefaultAdListener implements AdListener {
    @Override
    public void onAdFailedToLoad(AdError error) {
        if (AppUtils.debugEnabled) AppUtils.logDebug("onAdFailedToLoad:" + error);
    }
}
