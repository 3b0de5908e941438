/*
 * Once a Boolean signal arrives, marks the epg row at position now as the epg adapter's focused
 * holder. now is fixed at construction, and the signal's value is ignored.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.adapter.EpgAdapter;
import com.teldefen.newlive.view.fragment.SingleCategoryFragment;

import io.reactivex.functions.Consumer;

public class SingleCategoryEpgMarkConsumer implements Consumer<Boolean> {
  private final SingleCategoryFragment fragment;
  private final int now;

  public SingleCategoryEpgMarkConsumer(SingleCategoryFragment fragment, int now) {
    this.fragment = fragment;
    this.now = now;
  }

  @Override
  public void accept(Boolean aBoolean) throws Exception {
    // The holder is looked up when the signal arrives; if row now has no view at that moment,
    // setFocusedHolder receives null.
    SingleCategoryFragment.getEpgAdapter(fragment).setFocusedHolder(
        (EpgAdapter.EpgViewHolder) fragment.epgListView.findViewHolderForAdapterPosition(now));
  }
}
