package app.ui.listeners;

import com.teldefen.newlive.view.fragment.MultiCategoryFragment;

import io.reactivex.functions.Consumer;

public class MultiCategoryScrollConsumer implements Consumer<Boolean> {
  private final MultiCategoryFragment fragment;
  private final int channelPosition;

  public MultiCategoryScrollConsumer(MultiCategoryFragment fragment, int channelPosition) {
    this.fragment = fragment;
    this.channelPosition = channelPosition;
  }

  @Override
  public void accept(Boolean aBoolean) throws Exception {
    // Applies scrollToPosition with the position captured at construction, whatever the emitted value; later
    // position changes are not seen.
    fragment.channelListView.scrollToPosition(channelPosition);
  }
}
