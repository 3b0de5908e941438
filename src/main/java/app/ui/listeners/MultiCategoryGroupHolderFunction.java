/*
 * Turns a step of a Boolean stream into the category list's view holder at the fragment's group
 * position. The Boolean is ignored, and group is read when apply runs.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.adapter.CategoryAdapter;
import com.teldefen.newlive.view.fragment.MultiCategoryFragment;

import io.reactivex.functions.Function;

public class MultiCategoryGroupHolderFunction implements Function<Boolean, CategoryAdapter.CategoryViewHolder> {
  private final MultiCategoryFragment fragment;

  public MultiCategoryGroupHolderFunction(MultiCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public CategoryAdapter.CategoryViewHolder apply(Boolean aBoolean) throws Exception {
    return (CategoryAdapter.CategoryViewHolder) fragment.categoryListView.findViewHolderForAdapterPosition(fragment.group);
  }
}
