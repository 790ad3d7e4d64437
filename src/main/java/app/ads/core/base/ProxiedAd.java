/*
 * Wraps the session's listener in a dynamic proxy so that every AdListener call first dispatches
 * an event named after the method, tagged with this ad's slot config, and then forwards to the
 * original listener. loadAd also dispatches a "req" event before the subclass requests its ad.
 */
package app.ads.core.base;

import app.ads.core.AdSession;
import app.slot.target.SlotTarget;
import app.thread.log.OctopusLog;
import app.util.AppUtils;

import com.jalrara.octopus.schedu.Consumer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 通过动态代理在每次监听回调时上报事件
 */
public class ProxiedAd extends BaseAd<Boolean, AdListener> {

  public ProxiedAd(AdSession session, SlotTarget config) {
    super(session, config);
    // Each ProxiedAd built on the same session wraps whatever proxy is already there, so every
    // callback dispatches one event per such ad.
    ProxyHandler handler = new ProxyHandler(session.listener);
    // The original listener must be non-null. The proxy implements AdListener.
    session.listener = (AdListener) Proxy.newProxyInstance(
        handler.target.getClass().getClassLoader(),
        new Class<?>[] {AdListener.class}, handler);
  }

  @Override
  public void init(Consumer<Boolean> consumer) {
    super.init(consumer);
    if (OctopusLog.enabled) {
      OctopusLog.info(config.toString());
    }
  }

  @Override
  public void loadAd(Consumer<Boolean> consumer) {
    super.loadAd(consumer);
    AppUtils.dispatchEvent("req", config);
  }

  public class ProxyHandler implements InvocationHandler {

    public final Object target;

    public ProxyHandler(Object target) {
      this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      String name = method.getName();
      AppUtils.dispatchEvent(name, config);
      // Object methods called on the proxy, such as toString or hashCode, also pass through here
      // and dispatch events.
      return method.invoke(target, args);
    }
  }
}
