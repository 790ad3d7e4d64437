package app.ads.core;

/**
 * 广告配置持有者的标记接口
 */
public interface AdHolder {

}
