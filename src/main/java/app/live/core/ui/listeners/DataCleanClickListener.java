/*
 * Click handler for the menu's data-clear row; it makes one clearData call per click and shows no
 * confirmation itself.
 */
package app.live.core.ui.listeners;

import android.view.View;

import com.teldefen.newlive.view.fragment.MenuFragment;

public class DataCleanClickListener implements View.OnClickListener {
  private final MenuFragment fragment;

  public DataCleanClickListener(MenuFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Forgets the stored favourites, settings and last channel.
   */
  @Override
  public void onClick(View view) {
    MenuFragment.getChannelListViewModel(fragment).clearData();
  }
}
