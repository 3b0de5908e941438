/*
 * Tick handler for the boot screen's interval stream; every tick adds one to the fragment's second
 * counter, whatever the tick value is.
 */
package app.live.core.ui.listeners;

import com.teldefen.newlive.view.fragment.BootAdFragment;

import io.reactivex.functions.Consumer;

public class CountdownConsumer implements Consumer<Long> {
  private final BootAdFragment fragment;

  public CountdownConsumer(BootAdFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Counts the seconds the boot screen has shown; the ticker stops once the boot has finished.
   */
  @Override
  public void accept(Long tick) throws Exception {
    BootAdFragment.setSecond(fragment, BootAdFragment.getSecond(fragment) + 1);
    // The counter still advances on the tick that sees the finish; after that, the interval's
    // disposable is handed to callDispose.
    if (BootAdFragment.isFinished(fragment)) {
      BootAdFragment.callDispose(fragment, BootAdFragment.getIntervalDisposable(fragment));
    }
  }
}
