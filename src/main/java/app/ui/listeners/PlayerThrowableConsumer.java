/*
 * Player-side Throwable consumer that only calls Log.t with the error; unlike
 * PlayerErrorToastConsumer it shows nothing and leaves the loading flag as it is.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.PlayerFragment;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class PlayerThrowableConsumer implements Consumer<Throwable> {
  private final PlayerFragment fragment;

  public PlayerThrowableConsumer(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Throwable throwable) throws Exception {
    Log.t(throwable);
  }
}
