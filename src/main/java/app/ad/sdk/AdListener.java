package app.ad.sdk;

import spaa.core.error.AdError;

/**
 * Receives the failure of an ad request.
 */
public interface AdListener {

    /**
     * Called with the error that ended the request, e.g. NO_FILL_ERROR when no bid came back.
     */
    void onAdFailedToLoad(AdError error);
}
