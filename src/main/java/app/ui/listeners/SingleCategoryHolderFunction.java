package app.ui.listeners;

import com.teldefen.newlive.view.fragment.SingleCategoryFragment;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Function;

public class SingleCategoryHolderFunction implements Function<Boolean, a.b.h.g.Ca.x> {
  private final SingleCategoryFragment fragment;

  public SingleCategoryHolderFunction(SingleCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public a.b.h.g.Ca.x apply(Boolean aBoolean) throws Exception {
    a.b.h.g.Ca.x holder;
    // Looks up the holder at the adapter's current position. If that returns null, ˆﹶ(0) is tried;
    // a null from it makes RxJava's map raise a NullPointerException.
    final int focusedPosition = SingleCategoryFragment.getChannelAdapter(fragment).getPosition();
    holder = fragment.channelListView.ˆﹳ(focusedPosition);
    if (holder == null) {
      Log.e("channelListView findViewHolderForAdapterPosition return null, try findViewHolderForLayoutPosition(0)!!!!");
      holder = fragment.channelListView.ˆﹶ(0);
    }
    return holder;
  }
}
