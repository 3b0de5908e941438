/*
 * Maps an index to the channel at that position in the fragment's channel adapter list, read at
 * call time. An index outside the list throws; SingleCategoryIndexPredicate checks exactly that
 * range.
 */
package app.ui.listeners;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.fragment.SingleCategoryFragment;

import io.reactivex.functions.Function;

public class SingleCategoryChannelFunction implements Function<Integer, Channel> {
  private final SingleCategoryFragment fragment;

  public SingleCategoryChannelFunction(SingleCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public Channel apply(Integer index) throws Exception {
    return SingleCategoryFragment.getChannelAdapter(fragment).channels.get(index);
  }
}
