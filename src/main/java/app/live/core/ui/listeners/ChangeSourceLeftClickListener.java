/*
 * Click handler for the source row's left arrow button, which changes source with false, the same
 * direction as the left key.
 */
package app.live.core.ui.listeners;

import android.view.View;

import com.teldefen.newlive.view.fragment.MenuFragment;

public class ChangeSourceLeftClickListener implements View.OnClickListener {
  private final MenuFragment fragment;

  public ChangeSourceLeftClickListener(MenuFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    MenuFragment.getChannelListViewModel(fragment).changeSource(false);
  }
}
