/*
 * Error consumer for a PlayerFragment stream; it passes the throwable to Log.t only, with no toast
 * and no change to the loading flag.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.PlayerFragment;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class PlayerErrorLogConsumer implements Consumer<Throwable> {
  private final PlayerFragment fragment;

  public PlayerErrorLogConsumer(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Throwable throwable) throws Exception {
    Log.t(throwable);
  }
}
