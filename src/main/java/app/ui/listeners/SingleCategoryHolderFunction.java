package app.ui.listeners;

import android.support.v7.widget.RecyclerView;

import com.teldefen.newlive.view.fragment.SingleCategoryFragment;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Function;

public class SingleCategoryHolderFunction implements Function<Boolean, RecyclerView.ViewHolder> {
  private final SingleCategoryFragment fragment;

  public SingleCategoryHolderFunction(SingleCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public RecyclerView.ViewHolder apply(Boolean aBoolean) throws Exception {
    RecyclerView.ViewHolder holder;
    // Looks up the holder at the adapter's current position. If that returns null, findViewHolderForLayoutPosition(0) is tried;
    // a null from it makes RxJava's map raise a NullPointerException.
    final int focusedPosition = SingleCategoryFragment.getChannelAdapter(fragment).getPosition();
    holder = fragment.channelListView.findViewHolderForAdapterPosition(focusedPosition);
    if (holder == null) {
      Log.e("channelListView findViewHolderForAdapterPosition return null, try findViewHolderForLayoutPosition(0)!!!!");
      holder = fragment.channelListView.findViewHolderForLayoutPosition(0);
    }
    return holder;
  }
}
