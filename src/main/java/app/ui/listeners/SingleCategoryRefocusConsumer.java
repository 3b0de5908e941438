/*
 * The end of the delayed refocus timer: the tick is ignored, and the fragment shows its position
 * with focus.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.SingleCategoryFragment;

import io.reactivex.functions.Consumer;

public class SingleCategoryRefocusConsumer implements Consumer<Long> {
  private final SingleCategoryFragment fragment;

  public SingleCategoryRefocusConsumer(SingleCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Long tick) throws Exception {
    fragment.showPosition(true);
  }
}
