/*
 * Error handler for a player stream: it passes the throwable to Log.t, shows the network error
 * toast, then clears the loading-in-progress flag, the same final step PlayerToastConsumer takes
 * on a normal result.
 */
package app.ui.listeners;

import android.widget.Toast;

import com.teldefen.newlive.view.fragment.PlayerFragment;
import com.tobyyaa.jine.R;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class PlayerErrorToastConsumer implements Consumer<Throwable> {
  private final PlayerFragment fragment;

  public PlayerErrorToastConsumer(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Throwable throwable) throws Exception {
    Log.t(throwable);
    Toast.makeText(fragment.getActivity(), R.string.network_error_exit, Toast.LENGTH_SHORT).show();
    PlayerFragment.setLoadingInProgress(fragment, false);
  }
}
