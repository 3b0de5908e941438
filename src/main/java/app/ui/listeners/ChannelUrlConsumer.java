/*
 * Consumer on the channel list's play-URL stream. Each URL goes unchanged to PlayerFragment.play,
 * so the player follows every emission.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.PlayerFragment;

import io.reactivex.functions.Consumer;

public class ChannelUrlConsumer implements Consumer<String> {
  private final PlayerFragment fragment;

  public ChannelUrlConsumer(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Plays each URL the channel list gives: a new channel, a new source or a re-fetched URL.
   */
  @Override
  public void accept(String url) throws Exception {
    fragment.play(url);
  }
}
