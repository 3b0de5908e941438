/*
 * Takes a ChannelViewHolder, the type MultiCategoryChannelHolderFunction returns, from an RxJava
 * stream and makes it the focused holder of the fragment's channel adapter.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.adapter.ChannelAdapter;
import com.teldefen.newlive.view.fragment.MultiCategoryFragment;

import io.reactivex.functions.Consumer;

public class MultiCategoryChannelConsumer implements Consumer<ChannelAdapter.ChannelViewHolder> {
  private final MultiCategoryFragment fragment;

  public MultiCategoryChannelConsumer(MultiCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(ChannelAdapter.ChannelViewHolder viewHolder) throws Exception {
    MultiCategoryFragment.getChannelAdapter(fragment).setFocusedHolder(viewHolder);
  }
}
