package app.ui.listeners;

import com.teldefen.newlive.view.fragment.MultiCategoryFragment;

import io.reactivex.functions.Consumer;

public class MultiCategoryRefreshConsumer implements Consumer<Boolean> {
  private final MultiCategoryFragment fragment;

  public MultiCategoryRefreshConsumer(MultiCategoryFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Ignores the emitted value; each emission just hands the selection adapter to the category
   * adapter's peekSelectedHolder.
   */
  @Override
  public void accept(Boolean aBoolean) throws Exception {
    MultiCategoryFragment.getCategoryAdapter(fragment).peekSelectedHolder(MultiCategoryFragment.getSelectionAdapter(fragment));
  }
}
