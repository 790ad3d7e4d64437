/*
 * An AdListener that ignores every ad event: load, show, click, close and failure all have empty
 * bodies.
 */
package app.cast.ui;

import org.jetbrains.annotations.Nullable;

import app.ads.core.base.AdListener;

public final class SplashAdCallback implements AdListener {
  @Override
  public void onAdLoaded() {
  }

  @Override
  public void onAdClick() {
  }

  @Override
  public void onAdClosed() {
  }

  @Override
  public void onAdFailed(@Nullable String errorMsg) {
  }

  @Override
  public void onAdShow() {
  }
}
