/*
 * Makes each emitted row holder the channel adapter's focused holder. The holder must be a
 * FocusableViewHolder or the cast throws; a null holder passes the cast unchanged.
 */
package app.ui.listeners;

import android.support.v7.widget.RecyclerView;

import com.teldefen.newlive.view.fragment.SingleCategoryFragment;

import app.view.adapter.focus.FocusableViewHolder;

import io.reactivex.functions.Consumer;

public class SingleCategoryMarkConsumer implements Consumer<RecyclerView.ViewHolder> {
  private final SingleCategoryFragment fragment;

  public SingleCategoryMarkConsumer(SingleCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(RecyclerView.ViewHolder viewHolder) throws Exception {
    SingleCategoryFragment.getChannelAdapter(fragment).setFocusedHolder((FocusableViewHolder) viewHolder);
  }
}
