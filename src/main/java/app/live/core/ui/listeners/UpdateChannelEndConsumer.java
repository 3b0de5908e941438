/*
 * Serves as both the success consumer and the error consumer of a channel update. It therefore
 * takes any Object and tells the two cases apart by type.
 */
package app.live.core.ui.listeners;

import com.teldefen.newlive.view.fragment.MenuFragment;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

/**
 * The end of a channel-list update, with its result or its error (logged): the update row leaves
 * the updating state.
 */
public class UpdateChannelEndConsumer implements Consumer<Object> {
  private final MenuFragment fragment;

  public UpdateChannelEndConsumer(MenuFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Object result) throws Exception {
    // Only a Throwable is logged; any other result goes straight on to end the updating state.
    if (result instanceof Throwable) {
      Log.t((Throwable) result);
    }
    MenuFragment.runRefreshUpdating(fragment, false);
  }
}
