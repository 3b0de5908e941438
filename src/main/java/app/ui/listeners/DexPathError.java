/*
 * Error consumer of the PlayerFragment's dex-path subscription. The throwable goes to the log, and
 * the fragment is left as it was.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.PlayerFragment;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class DexPathError implements Consumer<Throwable> {
  private final PlayerFragment fragment;

  public DexPathError(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The player plug-in could not be had; the view keeps its loader. Logged only.
   */
  @Override
  public void accept(Throwable throwable) throws Exception {
    Log.t(throwable);
  }
}
