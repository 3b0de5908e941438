/*
 * Handles the Boolean result of a fetch: false shows the network error toast, and either way the
 * fragment's loading-in-progress flag is cleared afterwards.
 */
package app.ui.listeners;

import android.widget.Toast;

import com.teldefen.newlive.view.fragment.PlayerFragment;
import com.tobyyaa.jine.R;

import io.reactivex.functions.Consumer;

public class PlayerToastConsumer implements Consumer<Boolean> {
  private final PlayerFragment fragment;

  public PlayerToastConsumer(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Boolean fetched) throws Exception {
    if (!fetched) {
      Toast.makeText(fragment.getActivity(), R.string.network_error_exit, Toast.LENGTH_SHORT).show();
    }
    PlayerFragment.setLoadingInProgress(fragment, false);
  }
}
