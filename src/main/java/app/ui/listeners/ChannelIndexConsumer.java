/*
 * Receives ChannelIndexes from an RxJava stream and sets the fragment's channel index: the
 * delivered channel index is used only when its primary category index equals the fragment's
 * current primary index and its secondary index equals the one fixed at construction.
 */
package app.ui.listeners;

import com.teldefen.newlive.model.livelist.ChannelIndexes;
import com.teldefen.newlive.view.fragment.MultiCategoryFragment;

import io.reactivex.functions.Consumer;

public class ChannelIndexConsumer implements Consumer<ChannelIndexes> {
  private final MultiCategoryFragment fragment;
  private final int secondaryIndex;

  public ChannelIndexConsumer(MultiCategoryFragment fragment, int secondaryIndex) {
    this.fragment = fragment;
    this.secondaryIndex = secondaryIndex;
  }

  @Override
  public void accept(ChannelIndexes channelIndexes) throws Exception {
    if (channelIndexes.getPrimaryCategoryIndex() == MultiCategoryFragment.getPrimaryIndex(fragment) && channelIndexes.getSecondaryCategoryIndex() == secondaryIndex) {
      MultiCategoryFragment.setChannelIndex(fragment, channelIndexes.getChannelIndex());
    } else {
      // Any mismatch resets to 0: for example, indexes 2/1/7 against fragment primary 2 and
      // secondaryIndex 3 fail the secondary check, so channel 0 is set.
      MultiCategoryFragment.setChannelIndex(fragment, 0);
    }
  }
}
