// Stand-in for the Lelink casting SDK (com.hpplay.sdk.source): a plain stand-in, not the vendor's code.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

/**
 * Browse results, on the main looper: result 1 carries the receivers found, result 2 means
 * browsing stopped (with an empty list).
 */
public interface IBrowseListener {
    void onBrowse(int result, List<LelinkServiceInfo> services);
}
