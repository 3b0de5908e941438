/*
 * Shows the auto-boot setting in the menu's auto-boot info label as one of two fixed words, chosen
 * by the boolean.
 */
package app.live.core.ui.listeners;

import com.teldefen.newlive.view.fragment.MenuFragment;

import io.reactivex.functions.Consumer;

public class AutoBootConsumer implements Consumer<Boolean> {
  private final MenuFragment fragment;

  public AutoBootConsumer(MenuFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Boolean autoBoot) throws Exception {
    fragment.autoBootInfoTv.setText(autoBoot ? "开启" : "关闭");
  }
}
