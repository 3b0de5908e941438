/*
 * Runs when the switch delay ends. The channel is fixed at construction, so the switch goes to the
 * channel picked when the timer was set.
 */
package app.ui.listeners;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.fragment.PlayerFragment;

import io.reactivex.functions.Consumer;

public class SwitchChannelTask implements Consumer<Long> {
  private final PlayerFragment fragment;
  private final Channel channel;

  public SwitchChannelTask(PlayerFragment fragment, Channel channel) {
    this.fragment = fragment;
    this.channel = channel;
  }

  /**
   * Plays the chosen channel (its URL reaches the player through getPlayUrl) and clears the
   * typed number.
   */
  @Override
  public void accept(Long aLong) throws Exception {
    // subscribe() starts the switch without waiting for it, so resetNumKey runs straight
    // afterwards.
    fragment.channelListViewModel.switchChannel(channel).subscribe();
    fragment.resetNumKey();
  }
}
