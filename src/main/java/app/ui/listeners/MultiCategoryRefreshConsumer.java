package app.ui.listeners;

import com.teldefen.newlive.view.adapter.CategoryAdapter;
import com.teldefen.newlive.view.fragment.MultiCategoryFragment;

import app.view.adapter.focus.FocusableViewHolder;
import app.view.adapter.focus.SelectableAdapter;

import io.reactivex.functions.Consumer;

public class MultiCategoryRefreshConsumer implements Consumer<Boolean> {
  private final MultiCategoryFragment fragment;

  public MultiCategoryRefreshConsumer(MultiCategoryFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Ignores the emitted value; the row of the selection adapter that holds the focus, if any,
   * becomes the category adapter's focused holder, so its category is the one shown.
   */
  @Override
  public void accept(Boolean aBoolean) throws Exception {
    FocusableViewHolder holder = SelectableAdapter.peekSelectedHolder(MultiCategoryFragment.getSelectionAdapter(fragment));
    if (holder != null) {
      MultiCategoryFragment.getCategoryAdapter(fragment).setFocusedHolder((CategoryAdapter.CategoryViewHolder) holder);
    }
  }
}
