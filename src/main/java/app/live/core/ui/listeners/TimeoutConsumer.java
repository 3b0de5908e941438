/*
 * Receives the boot-timeout timer tick and calls the static runNotifyFinished with the fragment
 * passed in at construction. The tick value itself plays no part.
 */
package app.live.core.ui.listeners;

import com.teldefen.newlive.view.fragment.BootAdFragment;

import io.reactivex.functions.Consumer;

public class TimeoutConsumer implements Consumer<Long> {
  private final BootAdFragment fragment;

  public TimeoutConsumer(BootAdFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Nothing finished the boot within the timeout: it counts as finished.
   */
  @Override
  public void accept(Long aLong) throws Exception {
    BootAdFragment.runNotifyFinished(fragment);
  }
}
