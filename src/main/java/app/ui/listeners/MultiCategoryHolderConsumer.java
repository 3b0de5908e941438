/*
 * Takes a CategoryViewHolder from an RxJava stream and makes it the category adapter's focused
 * holder; RxJava 2 never emits null, so the holder passed on is non-null.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.adapter.CategoryAdapter;
import com.teldefen.newlive.view.fragment.MultiCategoryFragment;

import io.reactivex.functions.Consumer;

public class MultiCategoryHolderConsumer implements Consumer<CategoryAdapter.CategoryViewHolder> {
  private final MultiCategoryFragment fragment;

  public MultiCategoryHolderConsumer(MultiCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(CategoryAdapter.CategoryViewHolder viewHolder) throws Exception {
    MultiCategoryFragment.getCategoryAdapter(fragment).setFocusedHolder(viewHolder);
  }
}
