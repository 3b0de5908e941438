/*
 * Error consumer of the delayed channel-switch subscription. The throwable is logged; this code
 * changes neither the typed number nor the current channel.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.PlayerFragment;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class SwitchChannelError implements Consumer<Throwable> {
  private final PlayerFragment fragment;

  public SwitchChannelError(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The delayed channel switch failed; logged only.
   */
  @Override
  public void accept(Throwable throwable) throws Exception {
    Log.t(throwable);
  }
}
