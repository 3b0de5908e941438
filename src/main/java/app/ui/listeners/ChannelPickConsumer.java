/*
 * Searches adapter.channels in order for the first exact string match of the number. If nothing
 * matches, nothing is set or emitted.
 */
package app.ui.listeners;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.adapter.ChannelAdapter;

import io.reactivex.Observer;
import io.reactivex.functions.Consumer;

/**
 * Turns the number of a clicked channel row into the channel of the adapter's list, which becomes
 * the playing one and goes to the category fragment's channel-pick stream.
 */
public class ChannelPickConsumer implements Consumer<String> {
  private final ChannelAdapter adapter;
  private final Observer<Channel> picks;

  public ChannelPickConsumer(ChannelAdapter adapter, Observer<Channel> picks) {
    this.adapter = adapter;
    this.picks = picks;
  }

  @Override
  public void accept(String num) {
    for (Channel channel : adapter.channels) {
      if (channel.getNum().equals(num)) {
        // The shared current number is set before onNext, so anything reacting to the pick already
        // sees the channel as playing.
        ChannelAdapter.setCurrentChannelNum(num);
        picks.onNext(channel);
        return;
      }
    }
  }
}
