/*
 * Runs an interstitial ad inside a JavaScript-enabled web controller. The constructor builds an ad
 * key and a controller with a fixed plugin set. loadAd loads a page whose URL carries placement
 * and device parameters, and the page reports back through onLifeEvent, which stores display flags
 * and forwards numbered ADEvents to the listener. showAd wraps the controller view in a
 * PopupWindow, and a close through CloseHelper runs cleanup, which releases the controller. The
 * intended order is load, wait for the ready event, then show; after a release, loadAd rebuilds
 * the controller only while the constructor's activity is still reachable.
 */
package com.qq.e.comm.plugin.interstitial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.IADI;
import com.qq.e.comm.plugin.core.AdStatus;
import com.qq.e.comm.plugin.core.AdType;
import com.qq.e.comm.plugin.core.PluginRegistry;
import com.qq.e.comm.plugin.core.StateGuard;
import com.qq.e.comm.plugin.web.ControllerBuilder;
import com.qq.e.comm.plugin.web.AdController;
import com.qq.e.comm.plugin.web.PopupListener;
import com.qq.e.comm.plugin.web.lifecycle.LifeEvent;
import com.qq.e.comm.plugin.web.lifecycle.LifeEventListener;
import com.qq.e.comm.plugin.web.event.ActionEvent;
import com.qq.e.comm.plugin.web.plugin.ActionPlugin;
import com.qq.e.comm.plugin.web.plugin.DownloadPlugin;
import com.qq.e.comm.plugin.web.plugin.FramePlugin;
import com.qq.e.comm.plugin.web.plugin.HandlerPlugin;
import com.qq.e.comm.plugin.web.plugin.ImagePlugin;
import com.qq.e.comm.plugin.web.plugin.JsPlugin;
import com.qq.e.comm.plugin.web.plugin.NetworkPlugin;
import com.qq.e.comm.plugin.web.plugin.Plugin;
import com.qq.e.comm.plugin.web.plugin.TrackPlugin;
import com.qq.e.comm.plugin.web.plugin.ViewPlugin;
import com.qq.e.comm.plugin.util.ActivityTracker;
import com.qq.e.comm.plugin.util.DeviceUtil;
import com.qq.e.comm.plugin.util.TokenUtil;
import com.qq.e.comm.plugin.report.ReportParams;
import com.qq.e.comm.plugin.report.ReportService;
import com.qq.e.comm.util.GDTLogger;

import common.support.shared.config.DynamicConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
/**
 * 插屏广告类。
 */
public class InterstitialAD implements IADI, LifeEventListener, PopupListener {
  /**
   * Static, so it is shared by every instance: while any ad holds it true, showAd on all instances
   * returns at once; cleanup is what resets it.
   */
  public static boolean sShown = false;
  public final String posId;
  public final String adKey;
  /**
   * Set from the page's ADLoadSucc data, defaulting to false; showAd reads it, not its own
   * fullScreenOut argument, to refuse landscape activities.
   */
  public boolean fullScreen;
  public boolean closeBtnExp;
  public AdStatus status = AdStatus.INIT;
  /**
   * Held weakly so the ad does not keep the activity alive; show(), showAsPopupWindown() and
   * loadAd fall back to it.
   */
  public WeakReference<Activity> activityRef;
  /**
   * Becomes null after cleanup, destory or ADLoadFail; loadAd recreates it when the activity is
   * still reachable.
   */
  public AdController controller;
  public PopupWindow popupView;
  public ADListener adListener;
  /**
   * Handed to each PopupWindow; its close() routes into onAdClose.
   */
  public final CloseHelper closeHelper = new CloseHelper();
  public ActivityTracker activityTracker = new ActivityTracker();

  /**
   * 创建一个插屏广告的实例
   * 
   * @param activity
   * @param appId 联盟appid
   * @param posId 广告位id
   */
  public InterstitialAD(Activity activity, String appId, String posId) {
    this.activityRef = new WeakReference<Activity>(activity);
    this.posId = posId;
    this.adKey = TokenUtil.buildAdKey(appId, posId, DeviceUtil.getDeviceId());
    initController(activity);
  }

  /**
   * Called from the constructor and again from loadAd after the controller has been released.
   */
  private void initController(Context ctx) {
    this.controller =
        new ControllerBuilder(ctx, this).setLifeEventListener(this).setJavaScriptEnabled(true).build();
    this.controller.addPlugins(createPlugins());
  }

  /**
   * 该方法会使用当前传入的Activity对象去显示广告
   * 
   * @param fullScreenOut show()传true，showAsPopupWindown()传false
   * @param activity 用于展示广告的Activity
   */
  private void showAd(boolean fullScreenOut, Activity activity) {
    if (sShown || StateGuard.shouldBlock(status, "doShow")) {
      return;
    }
    if (null != activity) {
      try {
        activityTracker.attach(activity);
        int originOrien = activity.getRequestedOrientation();
        // Example: the page reported fullScreen=true and the activity requests LANDSCAPE, so
        // cleanup releases the controller and the ad must be loaded again before it can show.
        if (fullScreen
            && (ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE == originOrien || ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE == originOrien)) {
          // 横屏时不能显示全屏广告，清理并输出错误日志
          cleanup();
          GDTLogger.e("Can not show fullScreen AD while LANDSCAPE");
          return;
        }
        popupView = new PopupWindow(activity, controller.getView(),
            closeBtnExp, fullScreenOut, closeHelper);
        popupView.show();
        // Sent only after the popup has shown, so the page knows it is on screen.
        controller.getBridge().send(new ActionEvent("expandAd", null));
        // Set only once show and send both succeeded; any throwable above resets it to false.
        sShown = true;
      } catch (Throwable e) {
        sShown = false;
        Log.e("gdt_mob_log", "UNKNOWN Exception", e);
      }
      // The listener is called outside the first try, so a listener exception cannot reset sShown;
      // its own exceptions are swallowed.
      if (sShown) {
        try {
          if (adListener != null)
            adListener.onADEvent(new ADEvent(4));
        } catch (Throwable e) {
        }
      }
    } else {
      GDTLogger.e("Activity param for doshow Method should not be null");
    }
  }

  private void onPopupClosed() {
    closePopup();
  }

  private void closePopup() {
    // popupView exists only after a successful showAd, so a close before any show does nothing.
    if (popupView != null) {
      popupView.dismiss();
    }
  }

  private Collection<Plugin> createPlugins() {
    // A new list on each call, though the plugins in it are shared singleton instances.
    List<Plugin> plugins = new ArrayList<Plugin>();
    plugins.add(ActionPlugin.getInstance());
    plugins.add(DownloadPlugin.getInstance());
    plugins.add(JsPlugin.getInstance());
    plugins.add(ImagePlugin.getInstance());
    plugins.add(TrackPlugin.getInstance());
    plugins.add(NetworkPlugin.getInstance());
    plugins.add(HandlerPlugin.getInstance());
    plugins.add(ViewPlugin.getInstance());
    plugins.add(FramePlugin.getInstance());
    return plugins;
  }

  private String buildUrl() {
    // The parameters go after '#' as a fragment; the timestamp in random makes each URL differ,
    // and showLogo comes from a per-placement setting that defaults to 1.
    StringBuilder sb = new StringBuilder("https://ads.example/mob/sdk/v2/android01/interstitial.html");
    sb.append("#posId=").append(posId);
    sb.append("&conn=").append(GDTADManager.getInstance().getDeviceStatus().getNetworkType().getConnValue());
    sb.append("&apil=").append(GDTADManager.getInstance().getDeviceStatus().getVersion());
    sb.append("&random=").append(new Date().getTime());
    sb.append("&supportCloseBtnExp=").append(true);
    sb.append("&pluginVersion=").append(GDTADManager.getInstance().getPM().getPluginVersion());
    sb.append("&supportUnionAPP=1");
    sb.append("&supportAdxDyc=1");
    sb.append("&showLogo=").append(
        GDTADManager.getInstance().getSM().getIntegerForPlacement("show_logo", posId, 1));
    GDTLogger.d("InterstitialURL=" + sb);
    return sb.toString();
  }

  private void releaseController() {
    if (controller != null) {
      controller.destroy();
      controller = null;
    }
  }

  public class CloseHelper {
    public void close() {
      onAdClose();
    }
  }

  private void onAdClose() {
    // The listener hears the close before cleanup, while the controller still exists; status
    // becomes CLOSE only after cleanup.
    GDTLogger.d("OnIntertitialAD.onADClose");
    if (adListener != null) {
      adListener.onADEvent(new ADEvent(7));
    }
    cleanup();
    status = AdStatus.CLOSE;
  }

  private void cleanup() {
    // Clearing the shared flag lets this or another instance show again.
    sShown = false;
    activityTracker.detach();
    releaseController();
  }

  @Override
  public String getAdKey() {
    return adKey;
  }

  @Override
  public void onLifeEvent(LifeEvent e) {
    GDTLogger.d("Intersitial ADLifeEvent:" + e.getType());
    switch (e.getType()) {
      case ADLoadSucc:
        // optBoolean yields false for missing keys, so a page that omits them gets a
        // non-fullscreen ad without a close-button flag.
        fullScreen = e.getData().optBoolean("fullScreen", false);
        closeBtnExp = e.getData().optBoolean("closeBtnExp", false);
        break;
      case ADLeftApplication:
        try {
          if (adListener != null)
            adListener.onADEvent(new ADEvent(6));
        } catch (Throwable e1) {
        }
        break;
      case ADLoadFail:
        if (adListener != null) {
          // When the page gives no errorCode, 603 is forwarded.
          adListener.onADEvent(new ADEvent(1,
              new Object[] {Integer.valueOf(e.getData().optInt("errorCode", 603))}));
        }
        // Released so the next loadAd builds a fresh controller.
        releaseController();
        break;
      case ResourceLoadFail:
        if (adListener != null) {
          adListener.onADEvent(new ADEvent(1,
              new Object[] {Integer.valueOf(405)}));

        }
        break;
      case ADReady:
        if (adListener != null) {
          adListener.onADEvent(new ADEvent(2));
        }
        break;
      case PopupClosed:
        onPopupClosed();
        break;
      case Clicked:
        if (adListener != null) {
          adListener.onADEvent(new ADEvent(5));
        }
        break;
      case Exposured:
        // The controller may already have been released, so registration is skipped then.
        if (controller != null) {
          PluginRegistry.getInstance().register(controller.getView());
        }
        if (adListener != null) {
          adListener.onADEvent(new ADEvent(3));
        }
        break;
    }
  }


  @Override
  public String getPosId() {
    return this.posId;
  }

  @Override
  public AdType getAdType() {
    return AdType.INTERSTITIAL;
  }

  @Override
  public void closePopupWindow() {
    closePopup();
  }

  /**
   * 销毁当前广告对象
   */
  @Override
  public void destory() {
    // Nothing to do once the controller has been released by cleanup, a load failure or an earlier
    // destory.
    if (null == controller) {
      return;
    }
    // The guard decides from the current status whether destroying is allowed; if it refuses, the
    // controller is kept.
    if (!StateGuard.canProceed(status, "destory")) {
      return;
    }
    controller.destroy();
    controller = null;
    status = AdStatus.DESTORY;
  }

  /**
   * 加载插屏广告数据。
   */
  @Override
  public void loadAd() {
    if (!StateGuard.shouldBlock(status, "loadAd")) {
      // Uses a default of 1 when the key is unset, so unless configuration sets another value the
      // load ends here with failure code 5021 and a report, and no page is loaded.
      if (DynamicConfig.getInt("interDeprecated", 1) == 1) {
        if (null != adListener) {
          adListener.onADEvent(new ADEvent(1,
            new Object[] {Integer.valueOf(5021)}));
        }
        ReportService.report(100312, AdType.INTERSTITIAL.getValue(), new ReportParams().setPosId(posId));
        return;
      }
      // Rebuilds a controller released by a close or a failure, but only while the weakly held
      // activity is still alive.
      if (null == controller && null != activityRef.get()) {
        initController(activityRef.get());
      }
      if (null != controller) {
        controller.loadUrl(buildUrl());
      }
    }
  }

  /**
   * 设置插屏广告监听器。详见{@link ADListener}
   */
  @Override
  public void setAdListener(ADListener adListener) {
    this.adListener = adListener;
  }

  /**
   * 为当前广告位设置下载二次确认策略
   * @param downAPPConfirmPolicy 二次确认策略
   */
  @Override
  public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy downAPPConfirmPolicy) {
    // Stores the policy's numeric value as a setting keyed by this placement.
    GDTADManager.getInstance().getSM()
        .setDEVCodeSetting("download_confirm", Integer.valueOf(downAPPConfirmPolicy.value()), posId);
  }

  /**
   * 使用构造时传入的Activity展示广告。
   */
  @Override
  public void show() {
    // The weak reference may have been cleared by GC; then only the two errors are logged and
    // nothing shows.
    Activity topActivity = activityRef.get();
    if (topActivity == null) {
      GDTLogger.e("Show Interstitial AD Error for no Activity specified by the show method and init Activity specified by constructor is released by GC");
      GDTLogger.e("构造插屏广告时的Activity已经被系统回收，如果需要跨Activity展示插屏广告请在show方法中指定Activity参数");
    } else {
      show(topActivity);
    }
  }

  @Override
  public void show(Activity activity) {
    // true is passed on as fullScreenOut to PopupWindow; the popup variants pass false.
    showAd(true, activity);
  }

  /**
   * 使用构造时传入的Activity以弹窗方式展示广告。
   */
  @Override
  public void showAsPopupWindown() {
    // Same fallback as show(): a cleared reference only logs errors.
    Activity topActivity = activityRef.get();

    if (topActivity == null) {
      GDTLogger.e("Show Interstitial AD Error for no Activity specified by the showAsPopupWindown method and init Activity specified by constructor is released by GC");
      GDTLogger.e("构造插屏广告时的Activity已经被系统回收，如果需要跨Activity展示插屏广告请在showAsPopupWindown方法中指定Activity参数");
    } else {
      showAsPopupWindown(topActivity);
    }
  }

  /**
   * 使用传入的Activity以弹窗方式展示广告。
   */
  @Override
  public void showAsPopupWindown(Activity activity) {
    // false makes the PopupWindow non-fullscreen; the fullScreen landscape check in showAd still
    // applies.
    showAd(false, activity);
  }
}
