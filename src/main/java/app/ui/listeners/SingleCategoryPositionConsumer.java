/*
 * On a Boolean signal, applies the fragment's stored position to the channel adapter and shows it
 * using the stored showFocus flag.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.SingleCategoryFragment;

import io.reactivex.functions.Consumer;

public class SingleCategoryPositionConsumer implements Consumer<Boolean> {
  private final SingleCategoryFragment fragment;

  public SingleCategoryPositionConsumer(SingleCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Boolean aBoolean) throws Exception {
    // Both steps are skipped when the position is past the list, for example position 8 with 8
    // items.
    if (fragment.position < SingleCategoryFragment.getChannelAdapter(fragment).getItemCount()) {
      SingleCategoryFragment.getChannelAdapter(fragment).setPosition(fragment.position);
      fragment.showPosition(fragment.showFocus);
    }
  }
}
