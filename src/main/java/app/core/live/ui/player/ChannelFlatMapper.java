/*
 * Maps a typed channel number to an observable of its channel by asking the player fragment's
 * channel list view model, for use in any Rx operator that takes a Function.
 */
package app.core.live.ui.player;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.fragment.PlayerFragment;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class ChannelFlatMapper implements Function<String, ObservableSource<Channel>> {
  private final PlayerFragment fragment;

  public ChannelFlatMapper(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The channel of the typed number; nothing when there is none.
   */
  @Override
  public ObservableSource<Channel> apply(String number) throws Exception {
    return fragment.channelListViewModel.findChannelByNum(number);
  }
}
