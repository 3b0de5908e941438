/*
 * On each Boolean signal, scrolls the category list to the fragment's group position as read at
 * that moment. The value itself is ignored.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.MultiCategoryFragment;

import io.reactivex.functions.Consumer;

public class MultiCategoryGroupScrollConsumer implements Consumer<Boolean> {
  private final MultiCategoryFragment fragment;

  public MultiCategoryGroupScrollConsumer(MultiCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Boolean aBoolean) throws Exception {
    fragment.categoryListView.scrollToPosition(fragment.group);
  }
}
