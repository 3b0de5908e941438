/*
 * Maps an emitted Boolean, which it ignores, to the channel list's holder at the adapter position
 * fixed at construction, falling back to the holder at layout position 0 when that lookup finds no
 * bound view.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.adapter.ChannelAdapter;
import com.teldefen.newlive.view.fragment.MultiCategoryFragment;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Function;

public class MultiCategoryChannelHolderFunction implements Function<Boolean, ChannelAdapter.ChannelViewHolder> {
  private final MultiCategoryFragment fragment;
  private final int channelPosition;

  public MultiCategoryChannelHolderFunction(MultiCategoryFragment fragment, int channelPosition) {
    this.fragment = fragment;
    this.channelPosition = channelPosition;
  }

  @Override
  public ChannelAdapter.ChannelViewHolder apply(Boolean aBoolean) throws Exception {
    ChannelAdapter.ChannelViewHolder holder;
    // findViewHolderForAdapterPosition returns null when no attached view shows that position, as
    // when the row is scrolled off screen or layout has not run yet; the cast expects every holder
    // in channelListView to be a ChannelViewHolder.
    holder = (ChannelAdapter.ChannelViewHolder) fragment.channelListView.findViewHolderForAdapterPosition(channelPosition);
    // Falls back to findViewHolderForLayoutPosition(0). If that is null too, RxJava's map rejects the null with a
    // NullPointerException.
    if (holder == null) {
      Log.e("setChannelSelectedIndex ChannelViewHolder findViewHolderForAdapterPosition return null, try findViewHolderForLayoutPosition(0)!!!!");
      holder = (ChannelAdapter.ChannelViewHolder) fragment.channelListView.findViewHolderForLayoutPosition(0);
    }
    return holder;
  }
}
