// Stand-in for GDT's interstitial ad interface (the methods InterstitialAD implements); not the
// vendor's code.
package com.qq.e.comm.pi;

import android.app.Activity;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.core.AdType;

public interface IADI {

    String getAdKey();

    String getPosId();

    AdType getAdType();

    void destory();

    void loadAd();

    void setAdListener(ADListener listener);

    void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy);

    void show();

    void show(Activity activity);

    void showAsPopupWindown();

    void showAsPopupWindown(Activity activity);
}
