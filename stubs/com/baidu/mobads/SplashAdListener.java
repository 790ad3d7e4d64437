// Stand-in for Baidu's splash ad listener; not the vendor's code.
package com.baidu.mobads;

public interface SplashAdListener {

    void onADLoaded();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdPresent();
}
