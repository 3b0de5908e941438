/*
 * Ignores the emitted value and passes the list captured at construction to the channel adapter's
 * setChannels; every emission hands over that same list object again.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.SingleCategoryFragment;

import io.reactivex.functions.Consumer;

import java.util.List;

public class SingleCategoryListConsumer implements Consumer<Boolean> {
  private final SingleCategoryFragment fragment;
  private final List list;

  public SingleCategoryListConsumer(SingleCategoryFragment fragment, List list) {
    this.fragment = fragment;
    this.list = list;
  }

  @Override
  public void accept(Boolean aBoolean) throws Exception {
    SingleCategoryFragment.getChannelAdapter(fragment).setChannels(list);
  }
}
