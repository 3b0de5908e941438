/*
 * Handles the error side of the channel-list update subscription: the throwable goes to Log.t, and
 * the update row stays as it is.
 */
package app.live.core.ui.listeners;

import com.teldefen.newlive.view.fragment.MenuFragment;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class RefreshUpdatingErrorConsumer implements Consumer<Throwable> {
  private final MenuFragment fragment;

  public RefreshUpdatingErrorConsumer(MenuFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Throwable throwable) throws Exception {
    Log.t(throwable);
  }
}
