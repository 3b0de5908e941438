/*
 * Ends number entry after an idle timer. accept only reschedules this same object on the main
 * thread, and run does the fragment work there.
 */
package app.ui.listeners;

import android.view.View;

import com.teldefen.newlive.view.fragment.PlayerFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class KeyHideConsumer implements Consumer<Long>, Runnable {
  private final PlayerFragment fragment;

  public KeyHideConsumer(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The timer fires on the computation thread; the key display is hidden on the main thread.
   */
  @Override
  public void accept(Long aLong) throws Exception {
    AndroidSchedulers.mainThread().scheduleDirect(this);
  }

  /**
   * No key for a while: the typed number is dropped and hidden.
   */
  @Override
  public void run() {
    fragment.messageBuilder = null;
    // The number view may not exist yet, or may no longer exist, so hiding is skipped when it is
    // null.
    if (fragment.numKeyView != null) {
      fragment.numKeyView.setVisibility(View.GONE);
    }
  }
}
