/*
 * Handles the error side of the channel subscription in the info panel: the throwable goes to
 * Log.t, and the number and name views keep their text.
 */
package app.live.core.ui.listeners;

import com.teldefen.newlive.view.fragment.InfoFragment;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class ChannelErrorConsumer implements Consumer<Throwable> {
  private final InfoFragment fragment;

  public ChannelErrorConsumer(InfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Throwable throwable) throws Exception {
    Log.t(throwable);
  }
}
