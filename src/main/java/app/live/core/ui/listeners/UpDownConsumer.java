/*
 * Writes the up/down-key setting into the menu's settings text view: true shows the reversed
 * label, false the normal one.
 */
package app.live.core.ui.listeners;

import com.teldefen.newlive.view.fragment.MenuFragment;

import io.reactivex.functions.Consumer;

/**
 * Tells whether the up/down keys switch channels the normal way or reversed.
 */
public class UpDownConsumer implements Consumer<Boolean> {
  private final MenuFragment fragment;

  public UpDownConsumer(MenuFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Boolean reverse) throws Exception {
    // Because a view is updated, this consumer must run on the main thread.
    fragment.upDownKeySettingsInfoTv.setText(reverse ? "反向" : "正常");
  }
}
