/*
 * Fills the info panel's channel number and name from the channel given at construction; the
 * boolean it receives plays no part.
 */
package app.live.core.ui.listeners;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.fragment.InfoFragment;

import io.reactivex.functions.Consumer;

public class ChannelConsumer implements Consumer<Boolean> {
  private final InfoFragment fragment;
  private final Channel channel;

  public ChannelConsumer(InfoFragment fragment, Channel channel) {
    this.fragment = fragment;
    this.channel = channel;
  }

  /**
   * Shows the channel's number and name and keeps its number of sources, the total of "源 n/m".
   */
  @Override
  public void accept(Boolean aBoolean) throws Exception {
    fragment.channelNumView.setText(channel.getNum());
    fragment.channelNameView.setText(channel.getName());
    // Uses the size of the stream list, so a channel with three streams gives 3; getStreams must
    // not return null here.
    InfoFragment.setSourceCount(fragment, channel.getStreams().size());
  }
}
