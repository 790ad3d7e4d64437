package app.ads.core.base;

/**
 * A listener for receiving notifications during the lifecycle of an ad.
 */
public interface AdListener {

  /**
   * Called when an ad is shown.
   */
  void onAdShow();

  /**
   * Called when an ad is clicked.
   */
  void onAdClick();

  /**
   * Called when an ad request has succeeded.
   */
  void onAdLoaded();


  /**
   * Called when an ad request failed.
   */
  void onAdFailed(String error);

  /**
   * Called when an ad is closed.
   */
  void onAdClosed();

}
