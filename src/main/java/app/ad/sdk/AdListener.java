package app.ad.sdk;

import spaa.core.error.AdError2;

/**
 * Receives the failure of an ad request.
 */
public interface AdListener {

    void onAdFailedToLoad(AdError2 error);
}
