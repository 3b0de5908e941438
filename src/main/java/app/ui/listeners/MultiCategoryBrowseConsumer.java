/*
 * Passes each position it receives straight to the fragment's browse, with no check or change to
 * the value.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.MultiCategoryFragment;

import io.reactivex.functions.Consumer;

public class MultiCategoryBrowseConsumer implements Consumer<Integer> {
  private final MultiCategoryFragment fragment;

  public MultiCategoryBrowseConsumer(MultiCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Integer position) throws Exception {
    fragment.browse(position);
  }
}
