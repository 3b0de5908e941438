/*
 * Click handler for the menu's favourite row; each click makes one collectChange call, the same
 * call the side keys make in CollectionKeyListener.
 */
package app.live.core.ui.listeners;

import android.view.View;

import com.teldefen.newlive.view.fragment.MenuFragment;

public class CollectionClickListener implements View.OnClickListener {
  private final MenuFragment fragment;

  public CollectionClickListener(MenuFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Adds the playing channel to the favourites, or removes it.
   */
  @Override
  public void onClick(View view) {
    MenuFragment.getChannelListViewModel(fragment).collectChange();
  }
}
