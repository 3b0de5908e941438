/*
 * A function from a channel to the view model's index lookup for that channel's number; the
 * lookup's ChannelIndexes carry on in place of the channel. Only the number is used, so two
 * channels with the same number give the same lookup.
 */
package app.ui.listeners;

import com.teldefen.newlive.model.livelist.ChannelIndexes;
import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.fragment.MultiCategoryFragment;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class MultiCategoryIndexesFunction implements Function<Channel, ObservableSource<ChannelIndexes>> {
  private final MultiCategoryFragment fragment;

  public MultiCategoryIndexesFunction(MultiCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public ObservableSource<ChannelIndexes> apply(Channel channel) throws Exception {
    return fragment.channelListViewModel.getIndexes(channel.getNum());
  }
}
