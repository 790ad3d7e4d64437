/*
 * Loads an ad through the spaa AdLoader. loadAd attaches the session container and puts the media
 * id into the global params. It then builds a request with one impression tagged with the slot id
 * and queues an AdRequester on the download executor, or reports a network failure at once when
 * offline. Load failures reach the session listener's onAdFailed with the error's text. destroy
 * goes beyond the base class: it shuts down both download executors and nulls them, then clears
 * the shared AdManager and CacheStore holders, which resets static state that is not owned by this
 * ad alone.
 */
package app.ads.jalrara;

import android.view.ViewGroup;

import app.ads.core.AdSession;
import app.ads.core.base.AdListener;
import app.ads.core.base.ProxiedAd;
import app.dalsanex.AdRequester;
import app.ad.util.GlobalParams;
import app.ad.util.ValueHolder;
import app.cache.CacheStore;
import app.slot.target.SlotTarget;
import app.thread.log.OctopusLog;
import app.util.AppUtils;
import app.web.DownloadExecutor;

import com.jalrara.octopus.schedu.Consumer;
import com.jalrara.spaa.entity.RequestEntity;

import spaa.core.AdLoader;
import spaa.core.AdLoader.AdLoaderBuilder;
import spaa.core.AdManager;
import spaa.core.DefaultAdListener;
import spaa.core.error.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public final class JalraraAd extends ProxiedAd {

  public JalraraAd(AdSession session, SlotTarget config) {
    super(session, config);
  }

  @Override
  public void destroy() {
    super.destroy();
    AdManager.getInstance();
    ThreadPoolExecutor primaryExecutor = DownloadExecutor.primaryExecutor;
    if (primaryExecutor != null) {
      primaryExecutor.shutdownNow();
    }
    ThreadPoolExecutor secondaryExecutor = DownloadExecutor.secondaryExecutor;
    if (secondaryExecutor != null) {
      secondaryExecutor.shutdownNow();
    }
    DownloadExecutor.primaryExecutor = null;
    DownloadExecutor.secondaryExecutor = null;
    ValueHolder managerHolder = AdManager.holder;
    // The holder objects themselves serve as the locks for clearing their values.
    synchronized (managerHolder) {
      managerHolder.value = null;
    }
    ValueHolder cacheHolder = CacheStore.holder;
    synchronized (cacheHolder) {
      cacheHolder.value = null;
    }
  }

  @Override
  public void init(Consumer<Boolean> consumer) {
    super.init(consumer);
  }

  @Override
  public void loadAd(Consumer<Boolean> consumer) {
    super.loadAd(consumer);

    // Attaching registers this ad with the view manager, so a later window detach destroys it;
    // viewManager must be set before load.
    ViewGroup container = viewManager.attach(session, this, this);
    AdManager.getInstance();
    AdLoaderBuilder builder = new AdLoaderBuilder(session.context);
    String mediaId = config.mediaId;
    // The media id goes into a global map, so the most recently loaded JalraraAd's id is the one
    // held.
    GlobalParams.values.put("HILI_AD_ID", mediaId);
    String slotId = config.slotId;
    RequestEntity.Imp imp = RequestEntity.Imp.builder()
        .id(AdLoader.idGenerator.nextId())
        .tagid(slotId)
        .build();
    List<RequestEntity.Imp> impList = new ArrayList<>(1);
    impList.add(imp);
    builder.requestBuilder.imp(impList);
    builder.container = container;
    // The logging switch is copied into AppUtils before the loader is built.
    AppUtils.debugEnabled = OctopusLog.enabled;
    AdLoader adLoader = new AdLoader(builder);
    DefaultAdListener adListener = new DefaultAdListener() {
      @Override
      public void onAdFailedToLoad(AdError error) {
        super.onAdFailedToLoad(error);
        AdListener listener = session.listener;
        listener.onAdFailed(error.toString());
      }
    };
    // When offline, the failure is delivered synchronously on the calling thread and no request is
    // queued.
    if (!AppUtils.isNetworkConnected(adLoader.context)) {
      adListener.onAdFailedToLoad(AdError.NET_DISABLED_ERROR);
    } else {
      adLoader.listener = adListener;
      DownloadExecutor.obtainExecutor().execute(new AdRequester(adLoader));
    }
  }
}
