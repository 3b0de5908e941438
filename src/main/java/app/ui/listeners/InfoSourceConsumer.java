package app.ui.listeners;

import com.teldefen.newlive.view.fragment.InfoFragment;

import io.reactivex.functions.Consumer;

public class InfoSourceConsumer implements Consumer<Boolean> {
  private final InfoFragment fragment;
  private final int sourceIndex;

  public InfoSourceConsumer(InfoFragment fragment, int sourceIndex) {
    this.fragment = fragment;
    this.sourceIndex = sourceIndex;
  }

  @Override
  public void accept(Boolean aBoolean) throws Exception {
    // The fragment's getSourceCount value is the denominator. An index above it shows as 1, so
    // index 4 with a total of 3 shows 1/3.
    String sourceInfo = "\u6e90 " + (sourceIndex > InfoFragment.getSourceCount(fragment) ? 1 : sourceIndex) + "/" + InfoFragment.getSourceCount(fragment);
    fragment.sourceInfoView.setText(sourceInfo);
  }
}
