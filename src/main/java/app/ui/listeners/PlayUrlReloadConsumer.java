/*
 * Timer consumer that ignores the tick and calls the fragment's loadPlayUrl, so each timer
 * emission starts one fresh URL fetch.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.PlayerFragment;

import io.reactivex.functions.Consumer;

public class PlayUrlReloadConsumer implements Consumer<Long> {
  private final PlayerFragment fragment;

  public PlayUrlReloadConsumer(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The 3 s after the last fetch are over: the URL is fetched.
   */
  @Override
  public void accept(Long aLong) throws Exception {
    fragment.loadPlayUrl();
  }
}
