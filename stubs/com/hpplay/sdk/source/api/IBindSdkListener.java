// Stand-in for the Lelink casting SDK (com.hpplay.sdk.source): a plain stand-in, not the vendor's code.
package com.hpplay.sdk.source.api;

/**
 * The result of LelinkSourceSDK.bindSdk, on the main looper.
 */
public interface IBindSdkListener {
    void onBindCallback(boolean success);
}
