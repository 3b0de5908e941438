/*
 * Discards the category view holder it receives and always returns true, so a stream of holders
 * becomes a stream of Boolean signals.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.adapter.CategoryAdapter;
import com.teldefen.newlive.view.fragment.MultiCategoryFragment;

import io.reactivex.functions.Function;

public class MultiCategoryTrueFunction implements Function<CategoryAdapter.CategoryViewHolder, Boolean> {
  private final MultiCategoryFragment fragment;

  public MultiCategoryTrueFunction(MultiCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public Boolean apply(CategoryAdapter.CategoryViewHolder viewHolder) throws Exception {
    return true;
  }
}
