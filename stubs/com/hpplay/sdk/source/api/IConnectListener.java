// Stand-in for the Lelink casting SDK (com.hpplay.sdk.source): a plain stand-in, not the vendor's code.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/**
 * Connection results, on the main looper.
 */
public interface IConnectListener {
    void onConnect(LelinkServiceInfo serviceInfo, int extra);

    void onDisconnect(LelinkServiceInfo serviceInfo, int what, int extra);
}
