/*
 * Error consumer paired with KeyHideConsumer on the key-display timer. The throwable is logged,
 * and the fragment is not changed.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.PlayerFragment;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class KeyHideError implements Consumer<Throwable> {
  private final PlayerFragment fragment;

  public KeyHideError(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The key-display timer failed; logged only.
   */
  @Override
  public void accept(Throwable throwable) throws Exception {
    Log.t(throwable);
  }
}
