/*
 * Shows the received serial string in the menu's SN label after an "SN: " prefix, so abc123
 * becomes SN: abc123.
 */
package app.live.core.ui.listeners;

import com.teldefen.newlive.view.fragment.MenuFragment;

import io.reactivex.functions.Consumer;

public class SnConsumer implements Consumer<String> {
  private final MenuFragment fragment;

  public SnConsumer(MenuFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(String sn) throws Exception {
    fragment.snTv.setText("SN: " + sn);
  }
}
