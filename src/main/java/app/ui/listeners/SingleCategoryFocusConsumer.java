package app.ui.listeners;

import com.teldefen.newlive.view.fragment.SingleCategoryFragment;

import io.reactivex.functions.Consumer;

public class SingleCategoryFocusConsumer implements Consumer<a.b.h.g.Ca.x> {
  private final SingleCategoryFragment fragment;

  public SingleCategoryFocusConsumer(SingleCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(a.b.h.g.Ca.x viewHolder) throws Exception {
    // Moves focus to the pA view of whichever holder the stream delivers.
    viewHolder.pA.requestFocus();
  }
}
