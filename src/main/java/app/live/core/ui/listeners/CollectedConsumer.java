/*
 * Writes the favourite state into the menu's favourite info label as one of two fixed words,
 * changing only the text and not the row's styling.
 */
package app.live.core.ui.listeners;

import com.teldefen.newlive.view.fragment.MenuFragment;

import io.reactivex.functions.Consumer;

/**
 * Tells whether the playing channel is a favourite.
 */
public class CollectedConsumer implements Consumer<Boolean> {
  private final MenuFragment fragment;

  public CollectedConsumer(MenuFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Boolean collected) throws Exception {
    fragment.collectionInfoTv.setText(collected ? "已收藏" : "未收藏");
  }
}
