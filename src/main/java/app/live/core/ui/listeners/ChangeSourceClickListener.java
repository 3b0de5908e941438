/*
 * Click handler for the menu's source row; it holds only the fragment and looks up the view model
 * again on each click.
 */
package app.live.core.ui.listeners;

import android.view.View;

import com.teldefen.newlive.view.fragment.MenuFragment;

public class ChangeSourceClickListener implements View.OnClickListener {
  private final MenuFragment fragment;

  public ChangeSourceClickListener(MenuFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * OK on the row steps to the next source, as the right arrow does.
   */
  @Override
  public void onClick(View view) {
    MenuFragment.getChannelListViewModel(fragment).changeSource(true);
  }
}
