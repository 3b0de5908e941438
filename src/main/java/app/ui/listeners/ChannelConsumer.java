/*
 * Receives the channel that the typed digits match and updates the PlayerFragment: the channel
 * becomes currentChannel, the key view is labelled, and the switch is scheduled.
 */
package app.ui.listeners;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.fragment.PlayerFragment;

import io.reactivex.functions.Consumer;

public class ChannelConsumer implements Consumer<Channel> {
  private final PlayerFragment fragment;

  public ChannelConsumer(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The typed number names a channel: it is shown and switched to after the pause. Runs on the
   * main thread, where the keys are typed.
   */
  @Override
  public void accept(Channel channel) throws Exception {
    fragment.currentChannel = channel;
    // Number and name are joined by a space, for example "12 News".
    fragment.numKeyView.setText(channel.getNum() + " " + channel.getName());
    fragment.scheduleChannelSwitch(channel);
  }
}
