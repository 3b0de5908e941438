/*
 * Connects the splash ad's display callbacks to the boot fragment: an ad that finishes and an ad
 * that fails both call postToMainThread on the same fragment, and the moment the ad shows needs no
 * action.
 */
package app.live.core.ui.listeners;

import com.dalsaria.euthenia.core.ad.exception.AdException;
import com.dalsaria.euthenia.ui.OnAdDisplayListener;
import com.teldefen.newlive.view.fragment.BootAdFragment;
import com.toyl.utils.log.Log;

public class SplashAdDisplayListener implements OnAdDisplayListener {
  private final BootAdFragment fragment;

  public SplashAdDisplayListener(BootAdFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAdShow() {
  }

  /**
   * The boot finishes when the splash ad is gone, whether it ended or failed.
   */
  @Override
  public void onAdFinish() {
    fragment.postToMainThread();
  }

  @Override
  public void onAdError(AdException e) {
    // The error is logged before the hand-off, so the boot then carries on exactly as after a
    // normal finish.
    Log.t(e);
    fragment.postToMainThread();
  }
}
