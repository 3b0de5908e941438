/*
 * setCurrentChannelNum is static, so the number is not tied to this adapter. notifyDataSetChanged
 * then rebinds all of this adapter's rows, so both the old playing row and the new one are
 * redrawn.
 */
package app.ui.listeners;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.adapter.ChannelAdapter;

import io.reactivex.functions.Consumer;

/**
 * Moves a category fragment's playing indicator to the current channel on every switch, however
 * it was made: the rows are bound again against the new number.
 */
public class PlayingChannelConsumer implements Consumer<Channel> {
  private final ChannelAdapter adapter;

  public PlayingChannelConsumer(ChannelAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void accept(Channel channel) {
    ChannelAdapter.setCurrentChannelNum(channel.getNum());
    adapter.notifyDataSetChanged();
  }
}
