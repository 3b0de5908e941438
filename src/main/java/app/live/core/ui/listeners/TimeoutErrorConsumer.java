/*
 * Error side of the boot-timeout subscription. The throwable is only logged, and no finish is
 * signalled from here.
 */
package app.live.core.ui.listeners;

import com.teldefen.newlive.view.fragment.BootAdFragment;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class TimeoutErrorConsumer implements Consumer<Throwable> {
  private final BootAdFragment fragment;

  public TimeoutErrorConsumer(BootAdFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Throwable throwable) throws Exception {
    Log.t(throwable);
  }
}
