package app.ui.listeners;

import android.support.v7.widget.RecyclerView;

import com.teldefen.newlive.view.fragment.SingleCategoryFragment;

import io.reactivex.functions.Consumer;

public class SingleCategoryFocusConsumer implements Consumer<RecyclerView.ViewHolder> {
  private final SingleCategoryFragment fragment;

  public SingleCategoryFocusConsumer(SingleCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(RecyclerView.ViewHolder viewHolder) throws Exception {
    // Moves focus to the item view of whichever holder the stream delivers.
    viewHolder.itemView.requestFocus();
  }
}
