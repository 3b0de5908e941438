/*
 * Keeps only indexes inside the adapter's channel list, checked against its size at test time.
 * With 5 channels, 0 to 4 pass, while -1 and 5 are dropped.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.SingleCategoryFragment;

import io.reactivex.functions.Predicate;

public class SingleCategoryIndexPredicate implements Predicate<Integer> {
  private final SingleCategoryFragment fragment;

  public SingleCategoryIndexPredicate(SingleCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean test(Integer index) throws Exception {
    return index >= 0 && index < SingleCategoryFragment.getChannelAdapter(fragment).channels.size();
  }
}
