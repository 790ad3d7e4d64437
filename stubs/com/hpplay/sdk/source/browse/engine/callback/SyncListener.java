// Stand-in for the Lelink casting SDK (com.hpplay.sdk.source): a plain stand-in, not the vendor's code.
package com.hpplay.sdk.source.browse.engine.callback;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

/**
 * Receives the remembered receivers after a load. Called on the loader's own thread.
 */
public interface SyncListener {
    void onSync(int type, List<LelinkServiceInfo> services);
}
